/*
 * Returns the context an activity should attach to for the stored app language: null, 0 and
 * unknown values keep the given context, while 1 and 2 wrap it with that locale.
 */
package com.brarelio.eyes3dlibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Applies the language chosen in the app ("user_language": 0 follows the system, 1 Simplified
 * Chinese, 2 English) to an activity's base context.
 */
public class LangUtils {

    public static Context getAttachBaseContext(Context context, Integer language) {
        Locale locale;
        if (language == null || language == 0) {
            return context;
        } else if (language == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language == 2) {
            locale = Locale.ENGLISH;
        } else {
            return context;
        }
        // The copy leaves the shared resources' configuration unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        // From Android N, resources resolve through the locale list, so it is set as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        return context.createConfigurationContext(configuration);
    }
}
