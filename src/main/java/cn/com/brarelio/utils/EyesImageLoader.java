package cn.com.brarelio.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import cn.com.brarelio.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Glide loader of the picture preview pages; the picture is shown whole, fitted to the view.
 */
public class EyesImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().fitCenter().error(R.drawable.img_holder))
                .into(imageView);
    }

    @Override
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
