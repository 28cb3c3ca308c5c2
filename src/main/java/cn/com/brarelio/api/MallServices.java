/*
 * Declares Retrofit calls that fetch, initialise or clear a YouZan token and fetch a URL string,
 * each wrapped in ApiModel.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.YouZanToken;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * logout is the only method with an argument; it sends the token to clear as a query parameter.
 */
public interface MallServices {

    /**
     * 获取/更新youzan Token
     */
    @POST("video/clt/youzan/ca/login")
    Observable<ApiModel<YouZanToken>> login();

    /**
     * 初始化token
     */
    @POST("video/clt/youzan/cn/initToken")
    Observable<ApiModel<YouZanToken>> initToken();

    /**
     * 清除youzan Token
     */
    @POST("video/clt/youzan/ca/logout")
    Observable<ApiModel> logout(@Query("token") String token);

    /**
     * 拼接youzan url
     */
    @POST("video/clt/youzan/cn/url")
    Observable<ApiModel<String>> url();

}
