/*
 * Holds one reply or like message parsed from JSON, read-only: the message's own text, the users
 * on both sides, the video or post it concerns and a preview of that item's title, image and
 * owner. Serializable, with only String, int and long fields, so it can be serialized whole.
 */
package cn.com.brarelio.bean;

import java.io.Serializable;

/**
 * A reply or like message. vsType 1 is about a video, 2 about a post.
 */
public class MsgEntity implements Serializable {
    private String id;
    /**
     * Picks which target field applies: with 1 the message concerns videoId, with 2 spaceInfoId.
     */
    private int vsType;
    private String videoId;
    private String spaceInfoId;
    private String toUserCommentId;
    private String toUserId;
    private String toUserName;
    private String toUserAvatar;
    private String fromUserName;
    private String fromContent;
    private String content;
    private String title;
    private String ownerImage;
    private String ownerUserName;
    private long createTime;

    public String getId() { return id; }
    public int getVsType() { return vsType; }
    public String getVideoId() { return videoId; }
    public String getSpaceInfoId() { return spaceInfoId; }
    public String getToUserCommentId() { return toUserCommentId; }
    public String getToUserId() { return toUserId; }
    public String getToUserName() { return toUserName; }
    public String getToUserAvatar() { return toUserAvatar; }
    public String getFromUserName() { return fromUserName; }
    public String getFromContent() { return fromContent; }
    public String getContent() { return content; }
    public String getTitle() { return title; }
    public String getOwnerImage() { return ownerImage; }
    public String getOwnerUserName() { return ownerUserName; }
    public long getCreateTime() { return createTime; }
}
