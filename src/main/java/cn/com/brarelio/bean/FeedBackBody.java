/*
 * Feedback form sent as a request body, written only through setters.
 */
package cn.com.brarelio.bean;

/**
 * images is a JSON string: [{"url": ".."}, ..].
 */
public class FeedBackBody {
    private String content;
    /**
     * Stored as given; the caller must build the JSON array text.
     */
    private String images;
    private String userId;

    public void setContent(String content) { this.content = content; }
    public void setImages(String images) { this.images = images; }
    public void setUserId(String userId) { this.userId = userId; }
}
