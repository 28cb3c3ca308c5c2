/*
 * Holds one watch-history row with the nested video it refers to.
 */
package cn.com.brarelio.bean;

/**
 * A watch-history row; recordTime is the position in seconds. isselect is the local check mark.
 */
public class UserRecordBean {
    /**
     * An int, while the nested video id is a String.
     */
    private int id;
    /**
     * A long here, though addUserRecord sends the position as an Integer.
     */
    private long recordTime;
    private VideoBean video;
    /**
     * Defaults to 0 when the JSON omits it; setIsselect changes it as the row is checked or
     * unchecked.
     */
    private int isselect;

    public int getId() { return id; }
    public long getRecordTime() { return recordTime; }
    public VideoBean getVideo() { return video; }
    public int getIsselect() { return isselect; }
    public void setIsselect(int isselect) { this.isselect = isselect; }

    public static class VideoBean {
        private String id;
        private String image;
        private String title;
        private int vtime;

        public String getId() { return id; }
        public String getImage() { return image; }
        public String getTitle() { return title; }
        public int getVtime() { return vtime; }
    }
}
