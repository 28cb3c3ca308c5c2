/*
 * Declares two GET calls to recommend endpoints that return an untyped ApiModel: one with the id
 * in the path, one with paging query values.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RecommendServices {
    @GET("clt/recommend/cn/{id}")
    Observable<ApiModel>  recommend(@Path("id") int id);

    /**
     * Retrofit sends each element of records as a repeated records parameter, and sends condition
     * through its string form.
     */
    @GET("clt/recommend/cn/recommendPage")
    Observable<ApiModel> recommendPage(@Query("records") List<?> records,
                             @Query("total") int total ,
                             @Query("size") int size ,
                             @Query("current") int current ,
                             @Query("condition") Object condition);


}
