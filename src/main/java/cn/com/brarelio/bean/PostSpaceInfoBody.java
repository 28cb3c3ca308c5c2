package cn.com.brarelio.bean;

/**
 * A new post, or a repost (transmit 1) of post tid. images is a JSON string: [{"url": ".."}, ..].
 */
public class PostSpaceInfoBody {
    private String content;
    private String images;
    private String video;
    private int transmit;
    private String tid;

    public void setContent(String content) { this.content = content; }
    public void setImages(String images) { this.images = images; }
    public void setVideo(String video) { this.video = video; }
    public void setTransmit(int transmit) { this.transmit = transmit; }
    public void setTid(String tid) { this.tid = tid; }
}
