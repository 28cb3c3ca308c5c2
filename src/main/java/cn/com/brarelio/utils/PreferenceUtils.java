/*
 * Static facade over the application's default SharedPreferences. init must run with a Context
 * before any other method, because every getter, contains and edit read sSharedPreferences, which
 * stays null until then. Getters return the given default when a key is absent. Writes go through
 * the Editor returned by edit and persist only when the caller commits or applies it.
 */
package cn.com.brarelio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class PreferenceUtils {

    /**
     * Shared by all callers; each init call replaces it.
     */
    private static SharedPreferences sSharedPreferences;

    public static void init(Context context) {
        sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Map<String, ?> getAll() {
        return sSharedPreferences.getAll();
    }

    public static String getString(String key, String defValue) {
        return sSharedPreferences.getString(key, defValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return sSharedPreferences.getStringSet(key, defValues);
    }

    public static int getInt(String key, int defValue) {
        return sSharedPreferences.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return sSharedPreferences.getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return sSharedPreferences.getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sSharedPreferences.getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return sSharedPreferences.contains(key);
    }

    public static SharedPreferences.Editor edit() {
        return sSharedPreferences.edit();
    }


}
