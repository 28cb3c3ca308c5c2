// Stand-in for Matisse's Item: one picked media entry, Parcelable so it travels in the result Intent.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Item implements Parcelable {
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source.readString(), source.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
    private final String mimeType;
    private final Uri uri;

    public Item(String mimeType, Uri uri) {
        this.mimeType = mimeType;
        this.uri = uri;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the Uri alone, whereas Matisse's Item also compares id, MIME type, size
        // and duration.
        return o instanceof Item && uri.equals(((Item) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
    }
}
