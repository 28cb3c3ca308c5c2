// Stand-in for the preview library's IThumbViewInfo: one previewable image, passed to the preview screen in its Intent.
package com.previewlibrary.enitity;

import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();
}
