package cn.com.brarelio.bean;

/**
 * An effect template: a colour video (downloadUrl) and its black and white mask (downloadUrlBw).
 */
public class SpecialVideoBean {
    private String image;
    private String title;
    private String downloadUrl;
    private String downloadUrlBw;

    public String getImage() { return image; }
    public String getTitle() { return title; }
    public String getDownloadUrl() { return downloadUrl; }
    public String getDownloadUrlBw() { return downloadUrlBw; }
}
