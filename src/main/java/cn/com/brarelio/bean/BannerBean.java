/*
 * One banner: an id and an image, filled only by JSON parsing.
 */
package cn.com.brarelio.bean;

public class BannerBean {
    private String id;
    private String image;

    public String getId() { return id; }
    public String getImage() { return image; }
}
