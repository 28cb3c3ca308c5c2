package cn.com.brarelio.bean;

/**
 * An ad of the home banner: types 1 and 2 open url in a web page.
 */
public class AdBean {
    private int type;
    private String url;
    private String image;

    public int getType() { return type; }
    public String getUrl() { return url; }
    public String getImage() { return image; }
}
