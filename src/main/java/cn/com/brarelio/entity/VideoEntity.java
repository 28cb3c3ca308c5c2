/*
 * Adds a thumbnail path and a duration to a media item of type 1. Both fields are final, and the
 * inherited parcel code writes neither of them.
 */
package cn.com.brarelio.entity;

/**
 * A video file with its thumbnail; duration in milliseconds.
 */
public class VideoEntity extends MultiMediaEntity {
    private final String thumbPath;
    private final int duration;

    public VideoEntity(String path, String thumbPath, int duration, long date) {
        super(1, path, date);
        this.thumbPath = thumbPath;
        this.duration = duration;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getDuration() {
        return duration;
    }
}
