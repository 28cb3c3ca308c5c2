/*
 * Request body of addCollect; each field stays null until its setter is called.
 */
package cn.com.brarelio.bean;

public class CollectBody {
    private String userId;
    private String videoId;

    public void setUserId(String userId) { this.userId = userId; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
}
