/*
 * Declares two Retrofit calls that each post to the same app-info path and emit the untyped
 * ApiModel response.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface AppServices {
    @POST("video/clt/appinfo/cn/1")
    Observable<ApiModel>  appfo();

    @POST("video/clt/appinfo/cn/1")
    Observable<ApiModel>  appinfo();
}
