/*
 * Reads device identifiers. getOaid returns the identifier or, when it is unsupported, a message
 * that includes the error code. getAndroidID reads the Android ID once and keeps it in
 * SharedPreferences for later calls.
 */
package cn.com.brarelio.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.com.brarelio.BrarelioApplication;

/**
 * @explain 设备信息获取
 */
public class DevicesUtil {
    public static String getOaid() {
        return BrarelioApplication.isSupportOaid() ? BrarelioApplication.getOaid()
                : "获取失败，ErrorCode: " + BrarelioApplication.getErrorCode();
    }

    /**
     * 获取 AndroidID，优先使用已保存的值
     */
    public static String getAndroidID() {
        Application app = BrarelioApplication.get();
        SharedPreferences sp = app.getSharedPreferences("AndroidID", Context.MODE_PRIVATE);
        String AndroidID = sp.getString("AndroidID", null);
        Log.e("getAndroidID", "使用保存的ID" + AndroidID);
        // TextUtils.isEmpty already covers null, so the check is true only for a missing or empty
        // saved value.
        if (TextUtils.isEmpty(AndroidID) || (AndroidID == null)) {
            // Reads the "android_id" setting through Settings.System.
            AndroidID = Settings.System.getString(app.getContentResolver(), "android_id");
            Log.e("getAndroidID", "使用新获取的ID" + AndroidID);
            // commit() writes synchronously, so the value is stored before it is returned.
            sp.edit().putString("AndroidID", AndroidID).commit();
        }
        return AndroidID;
    }
}
