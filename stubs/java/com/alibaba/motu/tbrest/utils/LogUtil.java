// Stand-in for the Alibaba tbrest log helper: writes to logcat.
package com.alibaba.motu.tbrest.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String msg) {
        Log.i("LogUtil", msg);
    }
}
