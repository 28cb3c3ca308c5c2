package cn.com.brarelio.bean;

/**
 * A boot (splash) page: an image, or a video when one is given.
 */
public class BootPage {
    private String image;
    private String video;

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }
}
