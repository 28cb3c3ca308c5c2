// Stand-in for the preview library's IZoomMediaLoader: the app's image loader used by the preview pages.
package com.previewlibrary.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView);

    void clearMemory(Context context);
}
