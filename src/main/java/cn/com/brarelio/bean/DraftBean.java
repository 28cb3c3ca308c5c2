package cn.com.brarelio.bean;

import java.io.Serializable;

/**
 * A saved, unpublished video; url is the video, already uploaded.
 */
public class DraftBean implements Serializable {
    private String id;
    private String url;

    public String getId() { return id; }
    public String getUrl() { return url; }
}
