package cn.com.brarelio.bean;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth2 token answer of the auth endpoints (not wrapped in ApiModel); code 0 is success.
 * An empty instance is also posted on EventBus as the "signed in" signal.
 */
public class TokenBean {
    private int code;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("expires_in")
    private long expiresIn;

    public int getCode() { return code; }
    public String getAccessToken() { return accessToken; }
    public String getRefreshToken() { return refreshToken; }
}
