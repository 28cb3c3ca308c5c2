package cn.com.brarelio.bean;

/**
 * What a banner opens: type 1 the 2D page at url, 2 rich text (content), 3 a video (targetId).
 */
public class BannerDetailBean {
    private int type;
    private String url;
    private String content;
    private String targetId;

    public int getType() { return type; }
    public String getUrl() { return url; }
    public String getContent() { return content; }
    public String getTargetId() { return targetId; }
}
