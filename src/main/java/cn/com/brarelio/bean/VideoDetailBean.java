/*
 * Holds one video's detail as received: media addresses, owner, counters, and the viewer's own
 * praise and collect flags. The counters, the flags and the watch position have setters, so the
 * screen can change them in place. The other fields are read-only once filled.
 */
package cn.com.brarelio.bean;

/**
 * A video with the viewer's flags (praise, collect) and last watch position (recordTime, s).
 */
public class VideoDetailBean {
    private String id;
    private String ownerId;
    private String title;
    private String desc;
    private String url;
    private String downloadUrl;
    private String image;
    private int vt;
    private int vtime;
    /**
     * Boxed so that it can be null when there is no saved position. Reading it into an int while
     * it is null throws a NullPointerException.
     */
    private Integer recordTime;
    private long createTime;
    /**
     * Counts come twice, as an int for arithmetic and as a ready-made display string. When
     * praiseNum changes, praiseNumsStr has to be set as well, or the two disagree.
     */
    private String playNumsStr;
    private String praiseNumsStr;
    private int praiseNum;
    private int commentNum;
    private boolean praise;
    private boolean collect;
    private SpaceVoBean spaceVo;

    public String getId() { return id; }
    public String getOwnerId() { return ownerId; }
    public String getTitle() { return title; }
    public String getDesc() { return desc; }
    public String getUrl() { return url; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getImage() { return image; }
    public int getVt() { return vt; }
    public int getVtime() { return vtime; }
    public Integer getRecordTime() { return recordTime; }
    public void setRecordTime(Integer recordTime) { this.recordTime = recordTime; }
    public long getCreateTime() { return createTime; }
    public String getPlayNumsStr() { return playNumsStr; }
    public void setPlayNumsStr(String playNumsStr) { this.playNumsStr = playNumsStr; }
    public String getPraiseNumsStr() { return praiseNumsStr; }
    public void setPraiseNumsStr(String praiseNumsStr) { this.praiseNumsStr = praiseNumsStr; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public boolean isPraise() { return praise; }
    public void setPraise(boolean praise) { this.praise = praise; }
    public boolean isCollect() { return collect; }
    public void setCollect(boolean collect) { this.collect = collect; }
    public SpaceVoBean getSpaceVo() { return spaceVo; }
}
