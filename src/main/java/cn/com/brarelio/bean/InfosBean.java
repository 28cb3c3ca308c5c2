/*
 * Holds one square post: its text, media, counters, the current user's like and favourite state,
 * and the author as a SpaceVoBean. Only the like and play counters, praise and collected have
 * setters, so these can be changed after parsing while the rest stays as received.
 */
package cn.com.brarelio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A post of the square. images is a JSON string: [{"url": ".."}, ..].
 */
public class InfosBean implements Serializable {
    private String id;
    private String userId;
    private String content;
    private String images;
    private String video;
    private long createTime;
    private int commentNum;
    private int praiseNum;
    private int shareNum;
    private int videoPlays;
    private boolean praise;
    /**
     * Boxed, so a post whose JSON lacks collected reads as null rather than false; unboxing
     * isCollected() straight into a boolean would then throw.
     */
    private Boolean collected;
    /**
     * Users who liked the post; null when the JSON has no such list.
     */
    private List<SpaceVoBean> praiseList;
    private SpaceVoBean spaceVo;

    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getContent() { return content; }
    public String getImages() { return images; }
    public String getVideo() { return video; }
    public long getCreateTime() { return createTime; }
    public int getCommentNum() { return commentNum; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public int getShareNum() { return shareNum; }
    public int getVideoPlays() { return videoPlays; }
    public void setVideoPlays(int videoPlays) { this.videoPlays = videoPlays; }
    public boolean isPraise() { return praise; }
    public void setPraise(boolean praise) { this.praise = praise; }
    public Boolean isCollected() { return collected; }
    public void setCollected(Boolean collected) { this.collected = collected; }
    public List<SpaceVoBean> getPraiseList() { return praiseList; }
    public SpaceVoBean getSpaceVo() { return spaceVo; }
}
