/*
 * Declares Retrofit endpoints for boot pages, each emitting an ApiModel-wrapped result through an
 * RxJava Observable: one boot page by id, the full list, or a page of boot pages looked up by
 * device udid.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.BootPage;
import cn.com.brarelio.bean.PageBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BootPageServices {
    @GET("video/clt/bootpage/cn/getBootpageById")
    Observable<ApiModel<BootPage>> getBootpageById(@Query("id") int id);

    /**
     * Takes no arguments, so the whole list comes back unpaged, unlike getlaunchAds below.
     */
    @GET("video/clt/bootpage/cn/getBootpages")
    Observable<ApiModel<List<BootPage>>> getBootpages();


    // 按设备获取启动页
    @POST("video/clt/channel/cn/channelBootpagesByUDID")
    Observable<ApiModel<PageBean<BootPage>>> getlaunchAds(@Query("page") int page, @Query("limit") int limit,
                                                    @Query("udid") String udid);
}
