/*
 * Holds one row of the collects page, with the video id on top and the video's display fields
 * nested in VideoBean.
 */
package cn.com.brarelio.bean;

/**
 * A favourite video of the user.
 */
public class CollectBean {
    private String videoId;
    private String pubNickname;
    /**
     * Null when the JSON lacks a video object, so getVideo() needs a check before its fields are
     * read.
     */
    private VideoBean video;

    public String getVideoId() { return videoId; }
    public String getPubNickname() { return pubNickname; }
    public VideoBean getVideo() { return video; }

    public static class VideoBean {
        private String image;
        private String title;
        private int playNum;
        private int playNumAdd;

        public String getImage() { return image; }
        public String getTitle() { return title; }
        public int getPlayNum() { return playNum; }
        public int getPlayNumAdd() { return playNumAdd; }
    }
}
