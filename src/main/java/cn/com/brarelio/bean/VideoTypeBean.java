/*
 * Holds one category node and its sub-categories, both Serializable and Parcelable. A node is
 * parcelled recursively: writeToParcel writes the children through the same CREATOR that reads
 * them back. Identity is by id alone.
 */
package cn.com.brarelio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * A video category with its sub-categories. activity is the kind of tab: 2 campus, 3 recommend,
 * 4 short videos, 5 short videos of this category, others a category page.
 */
public class VideoTypeBean implements Serializable, Parcelable {
    private String id;
    private String typeName;
    private String typeNameEn;
    private int activity;
    private List<VideoTypeBean> children;

    public String getId() { return id; }
    public String getTypeName() { return typeName; }
    public String getTypeNameEn() { return typeNameEn; }
    public int getActivity() { return activity; }
    public List<VideoTypeBean> getChildren() { return children; }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field has to be added
     * at the same position in both methods.
     */
    protected VideoTypeBean(Parcel in) {
        id = in.readString();
        typeName = in.readString();
        typeNameEn = in.readString();
        activity = in.readInt();
        // Builds each child with CREATOR, so the whole tree is restored. A null children list,
        // written as null, reads back as null rather than empty.
        children = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(typeName);
        dest.writeString(typeNameEn);
        dest.writeInt(activity);
        dest.writeTypedList(children);
    }

    @Override
    public boolean equals(Object o) {
        // Two nodes with the same id are equal even when their names or children differ. Two nodes
        // with null ids are also equal.
        return o instanceof VideoTypeBean && java.util.Objects.equals(id, ((VideoTypeBean) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id only, matching equals. An id must not change while the node is in a
        // HashSet or HashMap.
        return java.util.Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable looks up this public static final field named CREATOR, so its name and modifiers
     * must stay.
     */
    public static final Creator<VideoTypeBean> CREATOR = new Creator<VideoTypeBean>() {
        @Override
        public VideoTypeBean createFromParcel(Parcel in) {
            return new VideoTypeBean(in);
        }

        @Override
        public VideoTypeBean[] newArray(int size) {
            return new VideoTypeBean[size];
        }
    };
}
