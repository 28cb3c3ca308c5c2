package cn.com.brarelio.bean;

import java.io.Serializable;

/**
 * A saved, unpublished video; url is its cover.
 */
public class DraftBean implements Serializable {
    private String id;
    private String url;

    public String getId() { return id; }
    public String getUrl() { return url; }
}
