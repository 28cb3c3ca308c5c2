/*
 * Declares Retrofit calls for user messages: unread counts, paged message lists, marking one or
 * all messages as read, removing them, and recording reads of system messages. Counts come back as
 * ApiModel<Integer>, except unreadResponseNum, which returns a map of named counts. Read and
 * remove actions report success as ApiModel<Boolean>. All parameters are query values, so int
 * page, limit and type always appear in the URL, while a null string is dropped.
 */
package cn.com.brarelio.api;

import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.MessageBean;
import cn.com.brarelio.bean.MsgEntity;
import cn.com.brarelio.bean.PageBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Several counters post to separate paths under msg and sitemsg. unreadNum, sys_usertotalNumber,
 * systemtotalNumber and countUnreadNum each return one Integer, so a caller must pick the path
 * that matches the count it shows.
 */
public interface MessageServices {
    /**
     * 获取未读消息总数
     */
    @POST("video/clt/msg/ca/unreadNum")
    Observable<ApiModel<Map<String, Integer>>> unreadResponseNum();

    /**
     * 评论/点赞的消息
     * @param type 1：空间消息；2：自增
     */
    @POST("video/clt/msg/ca/msgPage")
    Observable<ApiModel<PageBean<MsgEntity>>> msgPage(@Query("page") int page, @Query("limit") int limit, @Query("type") int type);

    /**
     * 已读单条消息
     * @param msgId 系统1 => msgId = id;
     *              用户2(点赞/评论) =>  msgId = objType;
     */
    @POST("video/clt/msg/ca/signRead")
    Observable<ApiModel<Boolean>> signRead(@Query("msgId") String msgId, @Query("type") int type);

    /**
     * 一键已读
     */
    @POST("video/clt/msg/ca/signReadAll")
    Observable<ApiModel<Boolean>> signReadAll(@Query("type") int type);

    /**
     *
     * 返回用户系统消息-消息列表（区分星空，积分）
     *
     */
    @GET("video/clt/sitemsg/ca/sitemsgPage")
    Observable<ApiModel<PageBean<MessageBean>>> sitemsgPage(@Query("page") int page, @Query("limit") int limit);

    /**
     *
     * 获取系统未读消息
     *
     */
    @POST("video/clt/sitemsg/cn/unreadNum")
    Observable<ApiModel<Integer>> unreadNum();

    /**
     *
     * 一键删除消息(星空 系统消息 空间消息)
     *
     */
    @POST("video/clt/sitemsg/ca/removeSitemsg")
    Observable<ApiModel<Boolean>> removeSitemsg(@Query("id") String id);

    /**
     * 获取最新的系统消息
     *
     */
    @POST("video/clt/sitemsg/cn/systemMsgPage")
    Observable<ApiModel<PageBean<MessageBean>>> systemMsg(@Query("page") int page, @Query("limit") int limit);


    /**
     * 获取最新的系统user消息
     *
     */
    @POST("video/clt/sitemsg/ca/systemAndUserMsgPage")
    Observable<ApiModel<PageBean<MessageBean>>> sys_userMsg(@Query("page") int page, @Query("limit") int limit);


    /**
     *
     * 获取user未读消息
     */
    @POST("video/clt/sitemsg/ca/contMsgs")
    Observable<ApiModel<Integer>> sys_usertotalNumber();

    /**
     *
     *   获取系统消息数
     */
    @POST("video/clt/sitemsg/cn/contSystemMsg")
    Observable<ApiModel<Integer>>systemtotalNumber();

    /**
     *     添加系统消息已读记录
     */
    @POST("video/clt/sitemsg/cn/addSitemsgSystem")
    Observable<ApiModel<Boolean>> addSitemsgSystem(@Query("SitemsgSystemId") String SitemsgSystemId);

    /**
     * Posts with no arguments and returns a single Integer count wrapped in ApiModel.
     */
    @POST("video/clt/sitemsg/ca/countUnreadNum")
    Observable<ApiModel<Integer>> countUnreadNum();

}
