// Stand-in for Meiqia's image-loader base type that the app implements.
package com.meiqia.meiqiasdk.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public abstract class MQImageLoader {
    public abstract void displayImage(Activity activity, ImageView imageView, String path, int defaultRes, int errorRes,
                                      int width, int height, MQDisplayImageListener listener);

    public abstract void downloadImage(Context context, String url, MQDownloadImageListener listener);

    // Local file paths become file URLs; anything else is already a URL.
    protected String getPath(String path) {
        return path != null && path.startsWith("/") ? "file://" + path : path;
    }

    public interface MQDisplayImageListener {
        void onSuccess(View view, String path);
    }

    public interface MQDownloadImageListener {
        void onSuccess(String path, Bitmap bitmap);

        void onFailed(String path);
    }
}
