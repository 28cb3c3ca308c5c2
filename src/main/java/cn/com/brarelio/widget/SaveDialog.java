/*
 * Shows a two-item bottom popup. The first item loads imageUrl through Glide as a bitmap and
 * writes it to the gallery on a new thread, then reports the result with a toast.
 */
package cn.com.brarelio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;

import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.widget.popupwindow.BottomSelectorsPopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Bottom sheet offering to save the picture at imageUrl to the gallery; constructing it shows it.
 * context must be an Activity.
 */
public class SaveDialog {

    private final Context context;
    private final String imageUrl;
    private BottomSelectorsPopupWindow window;

    public SaveDialog(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        // window is not final because the click lambdas read it. Both items dismiss before doing
        // anything else.
        window = new BottomSelectorsPopupWindow(context, new String[]{"保存图片", "取消"}, null,
                new View.OnClickListener[]{v -> {
                    window.dismiss();
                    save();
                }, v -> window.dismiss()}, null);
        // The cast throws ClassCastException for a non-Activity context. The popup is anchored to
        // the content root.
        window.showAtLocation((View) ((Activity) context).findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    private void save() {
        Context app = context.getApplicationContext();
        // Glide with the application context keeps the load running after the popup or activity
        // goes away.
        Glide.with(app).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // insertImage writes to storage, so it runs off the main thread. ToastUtils posts
                // the toast back to the main thread.
                new Thread(() -> {
                    // A null result means the insert failed. The millisecond timestamp gives each
                    // saved image its own title.
                    String uri = MediaStore.Images.Media.insertImage(app.getContentResolver(), resource,
                            "brarelio_" + System.currentTimeMillis(), null);
                    ToastUtils.showT(app, uri != null ? "图片已保存到相册" : "保存失败");
                }).start();
            }

            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                ToastUtils.showT(app, "保存失败");
            }
        });
    }
}
