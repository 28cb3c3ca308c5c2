package cn.com.brarelio.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the media picker grid: type 0 a picked image (localUri, uploaded to remoteUrl),
 * 1 the "add" button. state: 0 idle, 1 uploaded, 2 uploading, 3 failed.
 */
public class ImageModel implements Parcelable {
    public String localUri;
    public String remoteUrl;
    public int state;
    public int type;

    public ImageModel() {
    }

    protected ImageModel(Parcel in) {
        localUri = in.readString();
        remoteUrl = in.readString();
        state = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localUri);
        dest.writeString(remoteUrl);
        dest.writeInt(state);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
