/*
 * Carries one comment as received, with its author space, its praise state and a page of replies.
 * Replies use the same bean type, so a reply can hold replies of its own.
 */
package cn.com.brarelio.bean;

import java.io.Serializable;

/**
 * A video comment with its replies (children).
 */
public class VideoCommentsBean implements Serializable {
    private String id;
    private String content;
    private long createTime;
    private String nickname;
    private int praiseNum;
    /**
     * The field is named isPraise, so its accessors are isIsPraise and setIsPraise.
     */
    private boolean isPraise;
    private SpaceVoBean spaceVo;
    private PageBean<VideoCommentsBean> children;

    public String getId() { return id; }
    public String getContent() { return content; }
    public long getCreateTime() { return createTime; }
    public String getNickname() { return nickname; }
    public int getPraiseNum() { return praiseNum; }
    /**
     * The praise count and flag are the only fields with setters, so they are all the client can
     * change after the comment is filled.
     */
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public boolean isIsPraise() { return isPraise; }
    public void setIsPraise(boolean isPraise) { this.isPraise = isPraise; }
    public SpaceVoBean getSpaceVo() { return spaceVo; }
    public PageBean<VideoCommentsBean> getChildren() { return children; }
}
