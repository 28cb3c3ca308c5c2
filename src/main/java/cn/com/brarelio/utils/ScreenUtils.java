/*
 * Converts dp to pixels and dims or restores the activity window behind popups; the dimming works
 * as a pair, so each show call needs a matching dismiss call to bring the window back to full
 * alpha.
 */
package cn.com.brarelio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Uses the system density, so it needs no context.
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Dims the activity behind a popup window.
     */
    public static void popupWindowShowShadow(Activity activity) {
        setWindowAlpha(activity, 0.5f);
    }

    public static void popupWindowDismissShadow(Activity activity) {
        setWindowAlpha(activity, 1f);
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // FLAG_DIM_BEHIND is kept only while alpha is below 1, so the dismiss call removes it
        // again.
        if (alpha < 1f) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }
}
