/*
 * Declares the Retrofit calls for the user account: identity verification, likes, fans and
 * follows, SMS and image codes, password changes, profile reads and updates, registration, phone
 * and WeChat binding, push and device registration, wallet and point records, withdrawal and the
 * red-dot status. Most results come wrapped in ApiModel and are emitted by an RxJava Observable.
 * verifyCode alone returns the raw OkHttp ResponseBody, which the caller must read and close.
 * forgetPass, reg and the deprecated smsCode carry the same fixed Basic Authorization header as
 * the login calls.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.FeedBackBody;
import cn.com.brarelio.bean.IntegralOrder;
import cn.com.brarelio.bean.IntegralUser;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.PersonBean;
import cn.com.brarelio.bean.RegBody;
import cn.com.brarelio.bean.SpaceVoBean;
import cn.com.brarelio.bean.TransactiondetailsBean;
import cn.com.brarelio.bean.UserBean;
import cn.com.brarelio.bean.WalletdetailsBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * updUserInfo, reg and feedBack serialise their bean into the request body through the converter
 * factory. Every other argument is a query parameter, so a null string is left out of the URL
 * while ints are always written. fans and focus take page, limit, userId, while follow takes
 * userId first, though all three return paged results.
 */
public interface UserServices {
    /**
     * Sends nine string fields and an int type as query values on a POST. Only type is sure to
     * appear, since Retrofit drops any null string argument. The response is an untyped ApiModel.
     */
    @POST("video/clt/user/ca/commitAuthentication")
    Observable<ApiModel> commitAuthentication(@Query("license") String license,
                                              @Query("licenseImg") String licenseImg,
                                              @Query("idImg1") String idImg1,
                                              @Query("idImg2") String idImg2,
                                              @Query("idnum") String idnum,
                                              @Query("realname") String realname,
                                              @Query("mobile") String mobile,
                                              @Query("compAddr") String compAddr,
                                              @Query("compName") String compName,
                                              @Query("type") int type);
    /**
     * 点赞
     */
    @POST("video/clt/user/ca/praise")
    Observable<ApiModel<Boolean>>  praise(@Query("userId") String userId);

    /**
     * 粉丝
     * {"page":1,"pageSize":10,"total":1}
     */
    @POST("video/clt/user/cn/fans")
    Observable<ApiModel<PageBean<PersonBean>>>  fans(@Query("page") int page,
                                                     @Query("limit") int limit,
                                                     @Query("userId") String userId);

    /**
     * 关注
     */
    @POST("video/clt/user/cn/focus")
    Observable<ApiModel<PageBean<PersonBean>>> focus(@Query("page") int page,
                                                     @Query("limit") int limit,
                                                     @Query("userId") String userId);

    /**
     * 点赞彼朋友
     * @param userId 用户ID
     */
    @POST("video/clt/user/cn/praises")
    Observable<ApiModel<PageBean<SpaceVoBean>>>  follow(@Query("userId") String userId,
                                                        @Query("page") int page,
                                                        @Query("limit") int limit);
    /**
     * 获取短信验证码
     */
    @Deprecated
    @GET("upms/smsCode/newCode")
    @Headers("Authorization:Basic emVicmE6emVicmE=")
    Observable<ApiModel> smsCode(@Query("mobile") String mobile);

    /**
     * 获取图片验证码
     */
    @POST("upms/code/newCode")
    Observable<ApiModel> newCode(@Query("mobile") String mobile,
                                 @Query("imageCode") String imageCode,
                                 @Query("secretCode") String secretCode);

    /**
     * 验证图片验证码
     */
    @POST("upms/verifyCode")
    Observable<ResponseBody> verifyCode(@Query("secretCode") String secretCode);
    /**
     * 忘记密码
     */
    @Headers("Authorization:Basic emVicmE6emVicmE=")
    @POST("video/clt/user/cn/forgetPass")
    Observable<ApiModel<Boolean>> forgetPass(@Query("mobile") String mobile,
                                       @Query("code") String code,
                                       @Query("newPass") String newPass);

    /**
     * 修改密码
     * @param password 旧密码
     * @param newPass 新密码
     */
    @POST("video/clt/user/ca/encodeUpdPass")
    Observable<ApiModel> updPass(@Query("password") String password,
                                 @Query("newPass") String newPass);

    /**
     * 获取用户信息
     */
    @POST("video/clt/user/ca/userInfo")
    Observable<ApiModel<UserBean>> userInfo();

    /**
     * 用户填写资料
     */
    @POST("video/clt/user/ca/updUserInfo")
    Observable<ApiModel<UserBean>> updUserInfo(@Body UserBean body);

    /**
     * 注册
     */
    @Headers("Authorization:Basic emVicmE6emVicmE=")
    @POST("video/clt/user/cn/encodeReg")
    Observable<ApiModel<Boolean>> reg(@Body RegBody body);

    /**
     * 绑定手机号
     */
    @POST("video/clt/user/ca/bindMobile")
    Observable<ApiModel> bindMobil(@Query("mobile") String mobile,
                                       @Query("code") String code);

    /**
     * 用户反馈
     */
    @POST("video/clt/feedback/cn/add")
    Observable<ApiModel> feedBack(@Body FeedBackBody body);

    /**
     * 绑定微信
     */
    @POST("video/clt/user/ca/bindWxByShareSDK")
    Observable<ApiModel> bindWxByShareSDK(@Query("appId") String appId,
                                          @Query("openid") String openid,
                                          @Query("unionid") String unionid,
                                          @Query("sex") String sex,
                                          @Query("nickname") String nickname,
                                          @Query("headimageurl") String headimageurl);
    /**
     * 绑定推送用户
     */
    @POST("video/clt/aliPush/ca/bindAliPushUserId")
    Observable<ApiModel> bindAliPushUserId(@Query("deviceId") String deviceId,
                                    @Query("deviceType") String deviceType);

    /**
     * 解绑推送
     */
    @POST("video/clt/aliPush/ca/unbindAliPush")
    Observable<ApiModel<Boolean>> unbindAliPush(@Query("deviceId") String deviceId);

    /**
     * 逻辑只管发送消息
     */
    @POST("video/clt/aliPush/cn/bindAliPushDviceId")
    Observable<ApiModel> bindAliPushDviceId(@Query("deviceId") String deviceId,
                                        @Query("deviceType") String deviceType);


    // 绑定udid
    @POST("video/clt/channel/cn/addDevice")
    Observable<ApiModel> addDevice(@Query("type") int type,
                                                   @Query("udid") String udid,
                                                   @Query("chid") String chid);

    // 绑定udid
    @POST("video/clt/channel/ca/bindUdid")
    Observable<ApiModel> bindUdid(@Query("type") int type,
                                                  @Query("udid") String udid);

    /**
     * Takes no arguments and yields a single Integer inside ApiModel. Its path uses a cn segment,
     * while the wallet calls after it use ca.
     */
    @POST("video/clt/account/cn/getPayDisplay")
    Observable<ApiModel<Integer>> getPayDisplay();


    /**
     * Returns the wallet summary as WalletdetailsBean. No id is passed, so no argument of this
     * call selects the account.
     */
    @POST("video/clt/account/ca/getAccountById")
    Observable<ApiModel<WalletdetailsBean>> getAccountById();

    /**
     * Pages account transactions. draw is an int query value alongside page and limit, so all
     * three always appear in the URL.
     */
    @POST("video/clt/accountTransaction/ca/getAccountTransactionPage")
    Observable<ApiModel<PageBean<TransactiondetailsBean>>>getAccountTransactionPage(@Query("page") int  page, @Query("limit") int limit, @Query("draw") int draw);

    //个人中心

    /**
     * 获取指定用户的信息:
     */
    @POST("video/clt/user/cn/getSpaceUserInfo")
    Observable<ApiModel<SpaceVoBean>> getSpaceUserInfo(@Query("userId") String userId);

    /**
     *   积分 获取用户信息
     */
    @GET("video/clt/integralUser/ca/getUserIntegral")
    Observable<ApiModel<IntegralUser>> getUserIntegral();

    /**
     * 获取用户积分明细
     */

    @POST("video/clt/integralOrder/ca/getUserIntegralDetailed")
    Observable<ApiModel<PageBean<IntegralOrder>>> getUserIntegralDetailed(@Query("page") int   page,
                                                                          @Query("limit") int limit);



    /**
     * Passes the amount as a String query value, so it reaches the server exactly as the caller
     * formatted it, with no numeric conversion on the client.
     */
    @POST("video/clt/account/ca/userDrawForWx")
    Observable<ApiModel<Boolean>> userDrawForWx(@Query("price") String  price);

    /**
     * Posts with no arguments and returns a single Integer wrapped in ApiModel. The calls after it
     * return an untyped ApiModel, except getRedReadStatus, which reports a Boolean.
     */
    @POST("video/clt/userChange/cn/twoToThree")
    Observable<ApiModel<Integer>> twoToThree();
    /**
      获取用户打赏微信渠道
     */
    @POST("video/clt/accountDrawChannel/ca/getUserDrawChanne")
    Observable<ApiModel> getUserDrawChanne();

    /**
    第三方登录获取openid
     */
    @POST("video/clt/accountDrawChannel/ca/getWxUserOpenId")
    Observable<ApiModel>   getWxUserOpenId(@Query("code") String code,
                                           @Query("openId") String openId,
                                           @Query("unionId") String unionId,@Query("nickName") String nickName);
    /**
     * 小红点逻辑
     */
    @POST("video/clt/accountRed/ca/getRedReadStatus")
    Observable<ApiModel<Boolean>> getRedReadStatus();

}
