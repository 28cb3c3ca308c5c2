// Stand-in for the preview library's SmoothImageView: the preview image with its enter and exit animations.
package com.previewlibrary.wight;

import android.content.Context;
import android.widget.ImageView;

public class SmoothImageView extends ImageView {
    public enum Status {
        STATE_IN, STATE_OUT
    }

    public interface onTransformListener {
        void onTransformCompleted(Status status);
    }

    private static int duration = 300;

    public SmoothImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public static void setDuration(int duration) {
        SmoothImageView.duration = duration;
    }

    /**
     * Grows and fades in from the centre, whereas the library's view animates out of the
     * thumbnail's on-screen bounds.
     */
    public void transformIn() {
        setScaleX(0.5f);
        setScaleY(0.5f);
        setAlpha(0f);
        animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).start();
    }

    public void transformOut(onTransformListener listener) {
        animate().scaleX(0.5f).scaleY(0.5f).alpha(0f).setDuration(duration)
                .withEndAction(() -> listener.onTransformCompleted(Status.STATE_OUT)).start();
    }
}
