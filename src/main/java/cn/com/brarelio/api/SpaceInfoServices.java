/*
 * Declares the Retrofit calls for the social space feature: posting and deleting entries, listing
 * and reading them, likes, favourites, comments and comment likes, play counts, friends,
 * blacklists, reports and forwards. post and comment serialise their bean into the request body
 * through the configured converter, while every other argument travels as a query parameter. The
 * list calls take a page and limit and mostly return a PageBean inside ApiModel. Actions such as
 * praise, collect, delComment and toggleBlack report success as ApiModel<Boolean>.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.BackListBean;
import cn.com.brarelio.bean.FriendBean;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.PostSpaceInfoBody;
import cn.com.brarelio.bean.SpaceCommentBean;
import cn.com.brarelio.bean.SpaceVoBean;
import cn.com.brarelio.bean.TransmitBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * post and comment use the same bean type for the request body and for the response payload. infos
 * sends all six of its arguments as query values: uid is a String, so passing null omits it, while
 * commentLimit, praiseLimit and type are ints and are always sent.
 */
public interface SpaceInfoServices {
    /*
     * 发帖信息
     * */
    @POST("video/clt/spaceInfo/ca/post")
    Observable<ApiModel<PostSpaceInfoBody>>  post(@Body PostSpaceInfoBody body);

    /*
     * 删除信息
     * */
    @POST("video/clt/spaceInfo/ca/delInfo")
    Observable<ApiModel>  delInfo(@Query("spaceInfoId") String spaceInfoId);

    /*
     * 获取信息列表
     * @param type 1.热门空间-点赞数,2.最新空间-发表信息时间
     * */
    @POST("video/clt/spaceInfo/cn/infos")
    Observable<ApiModel<PageBean<InfosBean>>>  infos(@Query("page") int page,
                                                    @Query("limit") int limit,
                                                    @Query("commentLimit") int commentLimit,
                                                    @Query("praiseLimit") int praiseLimit,
                                                    @Query("uid") String uid,
                                                    @Query("type") int type);

    /*
     * 信息详情
     * */
    @POST("video/clt/spaceInfo/cn/infoById")
    Observable<ApiModel<InfosBean>>  infoById(@Query("infoId") String infoId);

    /*
     * 点赞
     * */
    @POST("video/clt/spaceInfo/ca/praise")
    Observable<ApiModel<Boolean>>  praise(@Query("infoId") String infoId);

    /*
     * 点赞列表页
     * */
    @POST("video/clt/spaceInfo/cn/praises")
    Observable<ApiModel<PageBean<SpaceVoBean>>>  praises(@Query("page") int page,
                                                        @Query("limit") int limit,
                                                        @Query("infoId") String infoId);

    /*
     * 收藏
     * */
    @POST("video/clt/spaceInfo/ca/collect")
    Observable<ApiModel<Boolean>>  collect(@Query("infoId") String infoId);

    /*
     * 我的收藏信息列表
     * */
    @POST("video/clt/spaceInfo/ca/myCollects")
    Observable<ApiModel<PageBean<InfosBean>>>  myCollects(@Query("page") int page,
                                                         @Query("limit") int limit);

    /*
     * 评论
     * */
    @POST("video/clt/spaceInfo/ca/comment")
    Observable<ApiModel<SpaceCommentBean>>  comment(@Body SpaceCommentBean body);


    /*
     * 空间通知评论列表
     * */
    @POST("video/clt/spaceInfo/cn/spaceInfoCommentGetOne")
    Observable<ApiModel<SpaceCommentBean>> spaceInfoCommentGetOne(@Query("commentId") String commentId,
                                                                  @Query("childCommentPage") int childCommentPage,
                                                                  @Query("childCommentNum") int childCommentNum);

    /**
     * Lists the comments of entry infoId one page at a time. It sends page, limit, childCommentNum
     * and type as int query values, so all four are always present.
     */
    @POST("video/clt/spaceInfo/cn/comments")
    Observable<ApiModel<PageBean<SpaceCommentBean>>> comments(@Query("page") int page,
                                                        @Query("limit") int limit,
                                                        @Query("infoId") String infoId,
                                                        @Query("childCommentNum") int childCommentNum,
                                                        @Query("type") int type);
    /*
     * 删除评论
     * */
    @POST("video/clt/spaceInfo/ca/delComment")
    Observable<ApiModel<Boolean>> delComment(@Query("spaceInfoId") String spaceInfoId);

    /*
     * 评论点赞
     * */
    @POST("video/clt/spaceInfo/ca/praiseComment")
    Observable<ApiModel<Boolean>> praiseComment(@Query("infoId") String infoId,
                                       @Query("commentId") String commentId);
    /*
     * 添加播放次数
     * */
    @POST("video/clt/spaceInfo/cn/addPlays")
    Observable<ApiModel<Boolean>> addPlays(@Query("spaceInfoId") String spaceInfoId);

    /*
     * 好友添加或取消
     * */
    @POST("video/clt/friends/ca/friends")
    Observable<ApiModel<Boolean>>  friends(@Query("toUid") String toUid,
                                          @Query("frienddsStatus") int frienddsStatus);

    /*
     * 我的好友
     * @param fType 1好友；2 关注；3 粉丝
     * */
    @GET("video/clt/friends/cn/myFriends")
    Observable<ApiModel<PageBean<FriendBean>>> myFriends(@Query("page") int page,
                                                         @Query("limit") int limit,
                                                         @Query("fType") int fType);

    /**
     * Lists blacklisted users from the videoBlack path. blackList below returns the same page type
     * from the spaceInfo path, so callers choose the list by endpoint, not by result type.
     */
    @POST("video/clt/videoBlack/ca/spaceVideoblackList")
    Observable<ApiModel<PageBean<BackListBean>>> spaceVideoblackList(@Query("page") int page,
                                                                     @Query("limit") int limit);

    /*
     * 加入/取出黑名单
     * */
    @POST("video/clt/spaceInfo/ca/toggleBlack")
    Observable<ApiModel<Boolean>> toggleBlack(@Query("userId") String userId,
                                              @Query("blackUserId") String blackUserId);

    /*
     * 举报
     * type=1 指空间信息
     * type=2 指空间评论
     * */
    @POST("video/clt/spaceInfo/ca/tipOff")
    Observable<ApiModel> tipOff(@Query("infoId") String infoId,
                                   @Query("type") int type,
                                   @Query("content") String content,
                                   @Query("image") String image);

    /**
     * Has the same PageBean<BackListBean> shape as spaceVideoblackList. toggleBlack above changes
     * the entries, taking userId and blackUserId as separate query values.
     */
    @POST("video/clt/spaceInfo/ca/blackList")
    Observable<ApiModel<PageBean<BackListBean>>> blackList(@Query("page") int page,
                                                           @Query("limit") int limit);

    /**
     * Takes page and limit but returns a plain List of TransmitBean rather than a PageBean. infoId
     * comes first in the argument order, unlike praises and comments, which put it after page and
     * limit.
     */
    @POST("video/clt/spaceInfo/cn/newTransmitPage")
    Observable<ApiModel<List<TransmitBean>>> transmitPage(@Query("infoId") String infoId,
                                                          @Query("page") int page,
                                                          @Query("limit") int limit);
}
