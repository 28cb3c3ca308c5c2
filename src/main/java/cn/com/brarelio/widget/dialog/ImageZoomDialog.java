/*
 * Shows a screen-filling dialog with one image, loaded by Glide from a URL, and a close button
 * that dismisses it. The constructor starts loading its url at once. show(String) can later load a
 * different url into the same view before showing the dialog.
 */
package cn.com.brarelio.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.com.brarelio.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageZoomDialog extends Dialog {
    private final ImageView iv_zoom;

    public ImageZoomDialog(Context context,String url) {
        this(context, R.style.DialogTheme,url);
    }

    public ImageZoomDialog(Context context, int themeResId,String url) {
        super(context, themeResId);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Both dimensions are MATCH_PARENT so the dialog covers the whole window.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; // 高度
        dialogWindow.setAttributes(lp);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_image_zoom_dialog, null);
        iv_zoom=layout.findViewById(R.id.iv_zoom);
        ImageView iv_zoom_close=layout.findViewById(R.id.iv_zoom_close);
        Glide.with(context).load(url).into(iv_zoom);
        iv_zoom_close.setOnClickListener(v->dismiss());
        setContentView(layout);
    }

    /**
     * This load applies centerCrop while the constructor's load does not, so the same image can be
     * scaled differently depending on which path loaded it; Glide replaces any earlier request on
     * iv_zoom.
     */
    public void show(String url){
        Glide.with(getContext())
                .asDrawable()
                .apply(new RequestOptions().centerCrop())
                .load(url)
                .into(iv_zoom);
        show();
    }
}
