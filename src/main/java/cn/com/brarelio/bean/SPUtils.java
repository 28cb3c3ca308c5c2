package cn.com.brarelio.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Needs Utils.init first.
 */
public class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    /**
     * @return the value, or -1 when the key is not set
     */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
