/*
 * Keeps the session in static fields mirrored to SharedPreferences as Gson JSON: each setter
 * updates its field at once and saves asynchronously with apply, and init reloads both after a
 * restart. init has to run before the getters reflect a saved session.
 */
package cn.com.brarelio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.bean.UserBean;
import cn.com.brarelio.bean.Utils;

/**
 * The session: the token of the signed-in user and the user's profile, kept in the
 * SharedPreferences file "user_session" so a restart stays signed in. Needs Utils.init first.
 */
public class UserHelper {
    private static final String SP_NAME = "user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static TokenBean sToken;
    private static UserBean sUserBean;

    /**
     * Reads the session saved by an earlier run.
     */
    public static void init() {
        SharedPreferences sp = sp();
        // On a first run the stored strings are null and fromJson gives null, so the user starts
        // signed out.
        sToken = GsonUtils.fromJson(sp.getString(KEY_TOKEN, null), TokenBean.class);
        sUserBean = GsonUtils.fromJson(sp.getString(KEY_USER, null), UserBean.class);
    }

    public static boolean isLogin() {
        // A token object whose access token is null also counts as signed out.
        return getToken() != null;
    }

    public static String getToken() {
        return sToken == null ? null : sToken.getAccessToken();
    }

    public static String getRefreshToken() {
        return sToken == null ? null : sToken.getRefreshToken();
    }

    public static void loginIn(TokenBean token) {
        sToken = token;
        // Only the token is saved here; the profile is stored separately through setUserBean.
        sp().edit().putString(KEY_TOKEN, GsonUtils.toJson(token)).apply();
    }

    public static UserBean getUserBean() {
        return sUserBean;
    }

    public static void setUserBean(UserBean userBean) {
        sUserBean = userBean;
        sp().edit().putString(KEY_USER, GsonUtils.toJson(userBean)).apply();
    }

    public static void logout() {
        sToken = null;
        sUserBean = null;
        // clear removes every key in the file, not just the fields reset above.
        sp().edit().clear().apply();
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
