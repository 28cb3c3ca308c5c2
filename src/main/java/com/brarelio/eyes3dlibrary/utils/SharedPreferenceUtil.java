package com.brarelio.eyes3dlibrary.utils;

import android.content.Context;

/**
 * Reads the app's settings store, the SharedPreferences file "setting" that the app writes with
 * SPUtils.getInstance("setting") (e.g. "user_language", an int).
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "setting";
    private static Context sContext;

    /**
     * Called from attachBaseContext, before the activity's own context is usable.
     */
    public static void setContext(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The stored value with its own type (an Integer for an int), or null when absent.
     */
    public static Object get(String key) {
        if (sContext == null) {
            return null;
        }
        return sContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().get(key);
    }
}
