/*
 * Serves both ways: getters read a parsed comment, while userId, infoId, targetCommentId,
 * targetNickname and createUser have only setters and fill the body of a new comment. praiseNum,
 * isPraise and content can also be set, so a shown comment can be updated in place.
 */
package cn.com.brarelio.bean;

/**
 * A comment on a post (sent as the body of a new comment, too), with its replies (children).
 */
public class SpaceCommentBean {
    private String id;
    private String content;
    private long createTime;
    private String nickname;
    private int praiseNum;
    /**
     * Named isPraise, so the JSON key is isPraise while the getter is isIsPraise.
     */
    private boolean isPraise;
    private SpaceVoBean spaceVo;
    /**
     * Replies come as a PageBean of this same class, so nesting can go as deep as the server
     * sends; null when absent.
     */
    private PageBean<SpaceCommentBean> children;
    private String userId;
    private String infoId;
    private String targetCommentId;
    private String targetNickname;
    private String createUser;

    public String getId() { return id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public String getNickname() { return nickname; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public boolean isIsPraise() { return isPraise; }
    public void setIsPraise(boolean isPraise) { this.isPraise = isPraise; }
    public SpaceVoBean getSpaceVo() { return spaceVo; }
    public PageBean<SpaceCommentBean> getChildren() { return children; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setInfoId(String infoId) { this.infoId = infoId; }
    public void setTargetCommentId(String targetCommentId) { this.targetCommentId = targetCommentId; }
    public void setTargetNickname(String targetNickname) { this.targetNickname = targetNickname; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
}
