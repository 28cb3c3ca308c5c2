/*
 * A repost's text, time and reposter profile, set only by JSON parsing.
 */
package cn.com.brarelio.bean;

/**
 * A repost of a post.
 */
public class TransmitBean {
    private String content;
    private long createTime;
    private SpaceVoBean spaceVo;

    public String getContent() { return content; }
    public long getCreateTime() { return createTime; }
    public SpaceVoBean getSpaceVo() { return spaceVo; }
}
