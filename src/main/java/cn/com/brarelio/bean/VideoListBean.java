/*
 * Describes one row of a video list as received, with counters, author data, a few preview
 * comments and label maps. Only the praise fields, the comment count and the ad flag have setters.
 * Serializable, so a row can be put into an Intent or Bundle.
 */
package cn.com.brarelio.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A video row of the lists. vt: 1 and 5 are 2D, 4 and up portrait. ad marks an ad slot the
 * client inserts itself.
 */
public class VideoListBean implements Serializable {
    private String id;
    private String title;
    private String url;
    private String downloadUrl;
    private String image;
    private int vt;
    private int vtime;
    private String nickname;
    private String avatar;
    private String ownerId;
    private String typeName;
    private String playNumsStr;
    private String praiseNumsStr;
    private int praiseNum;
    private boolean praise;
    private int commentNum;
    /**
     * Only read, never set by the client.
     */
    private int commentNumAdd;
    private long createTime;
    /**
     * Preview comments carried with the row; the list may be null when the data has none.
     */
    private List<VideoCommentsBean> videoCommentsBean;
    /**
     * Raw Map entries, kept as they come; no key is read here.
     */
    private List<Map> videoLables;
    /**
     * False unless setAd is called, since a filled row never sets it.
     */
    private boolean ad;

    public String getId() { return id; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getImage() { return image; }
    public int getVt() { return vt; }
    public int getVtime() { return vtime; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getOwnerId() { return ownerId; }
    public String getTypeName() { return typeName; }
    public String getPlayNumsStr() { return playNumsStr; }
    public String getPraiseNumsStr() { return praiseNumsStr; }
    public void setPraiseNumsStr(String praiseNumsStr) { this.praiseNumsStr = praiseNumsStr; }
    public int getPraiseNum() { return praiseNum; }
    public void setPraiseNum(int praiseNum) { this.praiseNum = praiseNum; }
    public boolean isPraise() { return praise; }
    public void setPraise(boolean praise) { this.praise = praise; }
    public int getCommentNum() { return commentNum; }
    public void setCommentNum(int commentNum) { this.commentNum = commentNum; }
    public int getCommentNumAdd() { return commentNumAdd; }
    public long getCreateTime() { return createTime; }
    public List<VideoCommentsBean> getVideoCommentsBean() { return videoCommentsBean; }
    public List<Map> getVideoLables() { return videoLables; }
    public boolean isAd() { return ad; }

    /**
     * Returns the row itself, so an ad slot can be made in one expression: new
     * VideoListBean().setAd(true) gives a row with ad true and every other field null or zero.
     */
    public VideoListBean setAd(boolean ad) {
        this.ad = ad;
        return this;
    }
}
