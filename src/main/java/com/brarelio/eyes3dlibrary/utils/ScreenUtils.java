package com.brarelio.eyes3dlibrary.utils;

import android.app.Activity;
import android.view.View;

/**
 * Hides and restores the system bars for the full-screen 3D pages.
 */
public class ScreenUtils {

    /**
     * Immersive sticky: a swipe from the edge shows the bars for a moment, then they hide again.
     */
    public void hideSystemBottom(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void showSystemBottom(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
