// Stand-in for Youzan's mall SDK entry: tracks the synced token and the token cookies set in the X5 WebView.
package com.youzan.androidsdk;

import android.content.Context;

import com.tencent.smtt.sdk.CookieManager;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

import java.util.HashMap;
import java.util.Map;

public class YouzanSDK {
    private static YouzanToken token;
    private static final Map<String, String> cookies = new HashMap<>();

    // The stand-in talks to no Youzan server, so the client id is not needed.
    public static void init(Context context, String clientId, YouZanSDKX5Adapter adapter) {
    }

    public static synchronized void sync(Context context, YouzanToken t) {
        token = t;
    }

    public static synchronized boolean isSynced() {
        return token != null;
    }

    public static synchronized void setCookie(String url, YouzanToken t) {
        CookieManager.getInstance().setCookie(url, t.getCookieKey() + "=" + t.getCookieValue());
        cookies.put(url, t.getCookieKey());
    }

    public static synchronized void userLogout(Context context) {
        for (Map.Entry<String, String> c : cookies.entrySet())
            CookieManager.getInstance().setCookie(c.getKey(), c.getValue() + "=; Max-Age=0");
        CookieManager.getInstance().flush();
        cookies.clear();
        token = null;
    }
}
