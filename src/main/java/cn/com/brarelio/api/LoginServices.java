/*
 * Declares the Retrofit calls that obtain access tokens by mobile code, by WeChat identity, by
 * username and password, or by refresh token. Every method sends the same fixed Basic
 * Authorization header and returns TokenBean directly rather than inside ApiModel. The three login
 * overloads differ only in how many String arguments they take, so Java picks the endpoint from
 * the argument count: five for the mobile call, six for WeChat, three for refresh.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.TokenBean;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * loginByP and the three-argument login both post to auth/oauth/token, so the grant_type string
 * the caller passes decides which flow the server runs. Any null argument is left out of the URL
 * by Retrofit.
 */
public interface LoginServices {
    /**
     * 手机号登陆
     * @param autoReg 是否自动注册：0(登陆) / 1(注册登陆，存在即为登陆)
     * @param mobile 手机号
     * @param code 验证码
     */
    @Headers("Authorization:Basic emVicmE6emVicmE=")
    @POST("auth/mobile/token")
    Observable<TokenBean> login(@Query("autoReg") String autoReg,
                                @Query("mobile") String mobile,
                                @Query("code") String code,
                                @Query("grant_type") String grant_type,
                                @Query("scope") String scope);

    /**
     * 微信登陆
     * @param appid 授权来源
     */
    @Headers("Authorization:Basic emVicmE6emVicmE=")
    @POST("auth/swx/token")
    Observable<TokenBean> login(@Query("openid") String openid,
                                @Query("unionid") String unionid,
                                @Query("nickname") String nickname,
                                @Query("headimageurl") String headimgurl,
                                @Query("sex") String sex,
                                @Query("appid") String appid);

    /**
     * 也用于获取token，刷新token
     * @param grant_type login ：'password' refreshToken ：'refresh_token'
     */
    @Headers("Authorization:Basic emVicmE6emVicmE=")
    @POST("auth/oauth/token")
    Observable<TokenBean> loginByP(@Query("username") String username,
                                   @Query("password") String password,
                                   @Query("noCode") String noCode,
                                   @Query("grant_type") String grant_type,
                                   @Query("scope") String scope);

    /**
     * 刷新token
     */
    @Headers("Authorization:Basic emVicmE6emVicmE=")
    @POST("auth/oauth/token")
    Observable<TokenBean> login(@Query("grant_type") String grant_type,
                                @Query("refresh_token") String refresh_token,
                                @Query("noCode") String noCode);


}
