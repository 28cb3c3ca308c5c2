/*
 * Collects the text, target video, reply target and author fields of a comment before it is sent.
 * The class has only setters, so nothing in the shown code reads the values back.
 */
package cn.com.brarelio.bean;

/**
 * A new comment on a video, or a reply to comment targetCommentId.
 */
public class VideoCommentBody {
    private String content;
    private String videoId;
    private String targetCommentId;
    private String createUser;
    private String userId;

    public void setContent(String content) { this.content = content; }
    public void setVideoId(String videoId) { this.videoId = videoId; }
    public void setTargetCommentId(String targetCommentId) { this.targetCommentId = targetCommentId; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public void setUserId(String userId) { this.userId = userId; }
}
