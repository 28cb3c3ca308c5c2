/*
 * Request body shared by userPubVideo, userPubShortVideo, addDraft, Pub2To3Video and
 * Pub2To3VideoTOapp; it is write-only, filled through setters.
 */
package cn.com.brarelio.bean;

import java.util.ArrayList;

/**
 * A video to publish: vtime in seconds, types the category ids, ownType 1 own work, 2 reproduced.
 */
public class PubVideoBody {
    private String id;
    private String ownerId;
    private String url;
    private String downloadUrl;
    private String image;
    private String title;
    private String desc;
    private int vtime;
    /**
     * An int, so the largest size it can carry is 2,147,483,647 in whatever unit the caller sets.
     */
    private int videoSize;
    /**
     * Left null until setTypes is called; the list is stored by reference, so later changes to it
     * show up in the body.
     */
    private ArrayList<String> types;
    private int ownType;

    public void setId(String id) { this.id = id; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public void setUrl(String url) { this.url = url; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public void setImage(String image) { this.image = image; }
    public void setTitle(String title) { this.title = title; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setVtime(int vtime) { this.vtime = vtime; }
    public void setVideoSize(int videoSize) { this.videoSize = videoSize; }
    public void setTypes(ArrayList<String> types) { this.types = types; }
    public void setOwnType(int ownType) { this.ownType = ownType; }
}
