package cn.com.brarelio.entity;

import android.os.Parcel;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image of a post or feedback, kept as JSON [{"url": ".."}, ..]; also a page of the
 * image preview.
 */
public class ImageBean implements IThumbViewInfo {
    public String url;

    public ImageBean() {
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            ImageBean bean = new ImageBean();
            bean.url = in.readString();
            return bean;
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
