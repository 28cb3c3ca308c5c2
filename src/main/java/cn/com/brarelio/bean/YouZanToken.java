/*
 * Carries an access token and one cookie's key and value, three strings with no setters.
 */
package cn.com.brarelio.bean;

public class YouZanToken {
    private String youzanAccessToken;
    private String youzanCookieKey;
    private String youzanCookieValue;

    public String getYouzanAccessToken() { return youzanAccessToken; }
    public String getYouzanCookieKey() { return youzanCookieKey; }
    public String getYouzanCookieValue() { return youzanCookieValue; }
}
