package cn.com.brarelio.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel, e.g. 1 dp at density 2.75 gives 3.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
