/*
 * Declares the video endpoints as a Retrofit interface: every method is a POST to a path resolved
 * against the client's base URL, and returns an RxJava Observable that performs the call once
 * subscribed and emits the parsed ApiModel envelope. @Query arguments travel in the URL query
 * string even on these POSTs, while @Body objects are serialized into the request body by the
 * converter. Paged lists share the page and limit pair and answer a PageBean whose records and
 * total drive the paging. Methods typed with a raw ApiModel give no usable data, so their callers
 * can read only the code and msg.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.CollectBean;
import cn.com.brarelio.bean.CollectBody;
import cn.com.brarelio.bean.DraftBean;
import cn.com.brarelio.bean.MaybeLikeVideoBean;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.PubVideoBean;
import cn.com.brarelio.bean.PubVideoBody;
import cn.com.brarelio.bean.SpecialVideoBean;
import cn.com.brarelio.bean.UserRecordBean;
import cn.com.brarelio.bean.VideoCommentBody;
import cn.com.brarelio.bean.VideoCommentsBean;
import cn.com.brarelio.bean.VideoDetailBean;
import cn.com.brarelio.bean.VideoListBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Video endpoints: detail, comments, likes, favourites, watch history, blacklist, publishing,
 * drafts, 2D to 3D conversion and the category lists.
 */
public interface VideoServices {
    // 视频详情
    @POST("video/clt/video/cn/detail")
    Observable<ApiModel<VideoDetailBean>> detail(@Query("videoId") String videoId, @Query("userId") String userId);

    // 视频评论列表
    @POST("video/clt/videoComments/cn/commentPage")
    Observable<ApiModel<PageBean<VideoCommentsBean>>> commentPage(@Query("page") int page,
                                                                  @Query("limit") int limit,
                                                                  @Query("childCommentNum") int childCommentNum,
                                                                  @Query("videoId") String videoId);

    // 猜你喜欢
    @POST("video/clt/video/cn/youLike")
    Observable<ApiModel<PageBean<MaybeLikeVideoBean>>> youLike(@Query("page") int page,
                                                               @Query("limit") int limit,
                                                               @Query("ownerId") String ownerId,
                                                               @Query("videoId") String videoId);

    // 评论
    @POST("video/clt/videoComments/ca/comment")
    Observable<ApiModel> comment(@Body VideoCommentBody body);

    // 评论点赞
    @POST("video/clt/videoComments/ca/commentPraise")
    Observable<ApiModel<Boolean>> commentPraise(@Query("commentId") String commentId);

    // 视频点赞
    @POST("video/clt/video/ca/praise")
    Observable<ApiModel<Boolean>> praise(@Query("videoId") String videoId);

    // 收藏
    @POST("video/clt/collect/ca/addCollect")
    Observable<ApiModel> addCollect(@Body CollectBody body);

    // 取消收藏
    @POST("video/clt/collect/ca/cancelCollect")
    Observable<ApiModel> cancelCollect(@Query("videoId") String videoId);

    // 收藏列表
    @POST("video/clt/collect/ca/collects")
    Observable<ApiModel<PageBean<CollectBean>>> collects(@Query("page") int page,
                                                         @Query("limit") int limit,
                                                         @Query("userId") String userId);

    // 播放次数
    @POST("video/clt/video/cn/addPlayNum")
    Observable<ApiModel<Boolean>> addPlayNum(@Query("videoId") String videoId);

    // 观看记录
    @POST("video/clt/userRecord/ca/addUserRecord")
    Observable<ApiModel> addUserRecord(@Query("videoId") String videoId, @Query("recordTime") Integer recordTime);

    /**
     * Pages of watch history as UserRecordBean, taking only page and limit; unlike collects it
     * passes no user id, and page counts from 1 as PageBean's current does.
     */
    @POST("video/clt/userRecord/ca/records")
    Observable<ApiModel<PageBean<UserRecordBean>>> records(@Query("page") int page, @Query("limit") int limit);

    // 批量删除观看记录, idList = "1,2,3"
    @POST("video/clt/userRecord/ca/MassDeleteRecord")
    Observable<ApiModel> MassDeleteRecord(@Query("idList") String idList);

    // 拉黑状态 [动态, 视频], 1 = 已拉黑
    @POST("video/clt/videoBlack/ca/getBlackState")
    Observable<ApiModel<List<Integer>>> getBlackState(@Query("blackUserId") String blackUserId);

    /**
     * Takes the acting userId and the blackUserId together; the outcome can be read back through
     * getBlackState above, whose list puts the video state second.
     */
    @POST("video/clt/videoBlack/ca/toVideoBlack")
    Observable<ApiModel> toVideoBlack(@Query("userId") String userId, @Query("blackUserId") String blackUserId);

    /**
     * Answers a raw ApiModel, so success is judged only from code 1 (isSuccess) and msg; no data
     * is parsed.
     */
    @POST("video/clt/video/ca/deleteVideo")
    Observable<ApiModel> deleteVideo(@Query("videoId") String videoId);

    // 分享渠道号
    @POST("video/clt/channel/ca/getchannelCHID")
    Observable<ApiModel> getchannelCHID();

    // 发布
    @POST("video/clt/video/ca/userPubVideo")
    Observable<ApiModel<PubVideoBean>> userPubVideo(@Body PubVideoBody body);

    /**
     * Same PubVideoBody and answer type as userPubVideo, on a separate short-video path;
     * PubVideoBean has no fields, so only the envelope's code and msg carry the result.
     */
    @POST("video/clt/video/ca/userPubShortVideo")
    Observable<ApiModel<PubVideoBean>> userPubShortVideo(@Body PubVideoBody body);

    // 草稿
    @POST("video/clt/video/ca/addDraft")
    Observable<ApiModel<PubVideoBean>> addDraft(@Body PubVideoBody body);

    /**
     * Lists drafts in pages like the other paged calls, each row a DraftBean read back from the
     * server.
     */
    @POST("video/clt/video/ca/myDraft")
    Observable<ApiModel<PageBean<DraftBean>>> myDraft(@Query("page") int page, @Query("limit") int limit);

    /**
     * Takes just the draft id as a query and no PubVideoBody, so no video fields can be changed in
     * the same call; the answer is the raw envelope.
     */
    @POST("video/clt/video/ca/pubDraft")
    Observable<ApiModel> pubDraft(@Query("id") String id);

    // 2D转3D
    @POST("video/clt/userChange/ca/Pub2To3Video")
    Observable<ApiModel<PubVideoBean>> Pub2To3Video(@Body PubVideoBody body);

    /**
     * Same body and answer type as Pub2To3Video, posted to a second path in the userChange group.
     */
    @POST("video/clt/userChange/ca/Pub2To3VideoTOapp")
    Observable<ApiModel<PubVideoBean>> Pub2To3VideoTOapp(@Body PubVideoBody body);

    /**
     * Takes no arguments; data is a boxed Integer, so an answer without data leaves getData()
     * null, and unboxing that into an int would throw a NullPointerException.
     */
    @POST("video/clt/userChange/ca/Change2To3FreeTimes")
    Observable<ApiModel<Integer>> Change2To3FreeTimes();

    // 特效视频
    @POST("video/clt/specialVideo/cn/getspecialvideo")
    Observable<ApiModel<PageBean<SpecialVideoBean>>> getspecialvideo(@Query("page") int page, @Query("limit") int limit);

    // 分类视频
    @POST("video/clt/video/cn/vListByType")
    Observable<ApiModel<PageBean<VideoListBean>>> vListByType(@Query("page") int page,
                                                              @Query("limit") int limit,
                                                              @Query("typeId") String typeId);

    /**
     * Like vListByType with one more query, videoType; as a primitive int it is always sent, 0
     * included, whereas a null typeId String is left out of the URL by Retrofit.
     */
    @POST("video/clt/video/cn/vListByShortVideoType")
    Observable<ApiModel<PageBean<VideoListBean>>> vListByShortVideoType(@Query("page") int page,
                                                                        @Query("limit") int limit,
                                                                        @Query("typeId") String typeId,
                                                                        @Query("videoType") int videoType);

    // 我的视频, status = 审核状态
    @POST("video/clt/video/ca/videoPageByUser")
    Observable<ApiModel<PageBean<VideoListBean>>> videoPageByUser(@Query("page") int page,
                                                                  @Query("limit") int limit,
                                                                  @Query("title") String title,
                                                                  @Query("typeId") String typeId,
                                                                  @Query("status") int status);

    // 他人的视频
    @POST("video/clt/video/cn/videoPageByOtherUser")
    Observable<ApiModel<PageBean<VideoListBean>>> videoPageByOtherUser(@Query("page") int page,
                                                                       @Query("limit") int limit,
                                                                       @Query("title") String title,
                                                                       @Query("typeId") String typeId,
                                                                       @Query("uid") String uid);
}
