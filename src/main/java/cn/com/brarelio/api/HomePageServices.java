/*
 * Declares the Retrofit calls behind the home screen: paged recommended and short-video lists,
 * banners and their details, ads, and the user's video-type set, which can be read, edited,
 * initialised, added to or trimmed. Each method builds a request relative to the configured base
 * URL and sends its arguments as query parameters. Nothing is sent until the returned Observable
 * is subscribed. The paged methods take page and limit as int query values, so both are always
 * present in the URL.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.AdBean;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.BannerBean;
import cn.com.brarelio.bean.BannerDetailBean;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.bean.VideoTypeBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomePageServices {
    //推荐
    @POST("video/clt/video/cn/randomPage")
    Observable<ApiModel<PageBean<VideoListBean>>>  getrecommendId(@Query("page") int page, @Query("limit") int limit);

    // 获取我的2+3视频类型
    @POST("video/clt/userVtype/ca/getMyTypeNew")
    Observable<ApiModel<List<VideoTypeBean>>>  getMyType(@Query("userId") String userId);

    // 获取当前3+3视频类型
    @GET("video/clt/type/cn/getTypeNew")
    Observable<ApiModel<List<VideoTypeBean>>> getType();

    // 获取我的3+3编辑视频类型
    @POST("video/clt/userVtype/ca/getTwoToThereMyTypeEdit")
    Observable<ApiModel<Map<String, List<VideoTypeBean>>>> getEditType();

    // 增加类型
    @POST("video/clt/userVtype/ca/addType")
    Observable<ApiModel> addType(@Query("typeId") String typeId);

    // 删除类型
    @POST("video/clt/userVtype/ca/delType")
    Observable<ApiModel> delType(@Query("typeId") String typeId);

    // 获取推荐banner
    @GET("video/clt/banner/cn/getBanners")
    Observable<ApiModel<List<BannerBean>>> getBanners();

    // 通过id获取推荐banner
    @GET("video/clt/banner/cn/getBannerById")
    Observable<ApiModel<BannerDetailBean>> getBannerById(@Query("id") String id);

    // 获取校园接口
    @GET("video/clt/ActivityBanner/cn/getActivityBanners")
    Observable<ApiModel<List<BannerBean>>> getSchoolyardBanners();

    // 获取校园接口详情
    @GET("video/clt/ActivityBanner/cn/getActivityBannerById")
    Observable<ApiModel<BannerDetailBean>> getSchoolBannerById(@Query("id") String id);


    /**
     * 获取随机短视频
     */
    @POST("video/clt/video/cn/RandomShortVideo")
    Observable<ApiModel<PageBean<VideoListBean>>> getShortVideoList(@Query("page") int page,
                                                                    @Query("limit") int limit);

    /**
     * Posts to the same path as getShortVideoList and adds shortVideoIdList as one string
     * parameter. Retrofit omits a null query value, so passing null makes this request identical
     * to getShortVideoList.
     */
    @POST("video/clt/video/cn/RandomShortVideo")
    Observable<ApiModel<PageBean<VideoListBean>>> getShortVideoNext(@Query("page") int page,
                                                                    @Query("limit") int limit,
                                                                    @Query("shortVideoIdList") String shortVideoIdList);


    /**
     * Sent as GET. adType is an int, so every call names an ad type along with page and limit.
     */
    @GET("video/clt/ad/cn/getAds")
    Observable<ApiModel<PageBean<AdBean>>> getAds(@Query("page") int page,
                                                  @Query("limit") int limit,
                                                  @Query("adType") int adType);


    // 3+2 3+3
    @POST("video/clt/userVtype/ca/initType")
    Observable<ApiModel> initType();

}
