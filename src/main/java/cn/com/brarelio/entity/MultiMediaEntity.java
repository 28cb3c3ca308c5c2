/*
 * Holds one media item that cannot be changed once built: kind, location and timestamp. It is
 * comparable, so sorting puts the newest item first, and parcelable, so it can be passed between
 * screens.
 */
package cn.com.brarelio.entity;

import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.io.Serializable;

/**
 * A picture (type 0) or video (type 1) on the device at url, taken at date (ms).
 * Sorted newest first; also a page of the full-screen album.
 */
public class MultiMediaEntity implements IThumbViewInfo, Serializable, Comparable<MultiMediaEntity> {
    private final int type;
    private final String url;
    private final long date;

    public MultiMediaEntity(int type, String url, long date) {
        this.type = type;
        this.url = url;
        this.date = date;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int compareTo(MultiMediaEntity other) {
        // The arguments are reversed so that larger dates sort first: dates 100 and 200 sort as
        // 200, 100. Equal dates compare as 0.
        return Long.compare(other.date, date);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeLong(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiMediaEntity> CREATOR = new Creator<MultiMediaEntity>() {
        @Override
        public MultiMediaEntity createFromParcel(Parcel in) {
            // Always rebuilds the base class. A PhotoEntity or VideoEntity read from a Parcel
            // comes back as a plain MultiMediaEntity, because thumbPath and duration are never
            // written.
            return new MultiMediaEntity(in.readInt(), in.readString(), in.readLong());
        }

        @Override
        public MultiMediaEntity[] newArray(int size) {
            return new MultiMediaEntity[size];
        }
    };
}
