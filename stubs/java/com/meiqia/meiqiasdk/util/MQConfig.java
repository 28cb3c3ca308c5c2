// Stand-in for Meiqia's configuration entry: init answers with a client id made once per install.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {
    /**
     * appKey is ignored and onFailure never fires; unlike Meiqia, nothing is contacted.
     */
    public static void init(Context context, String appKey, OnInitCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("meiqia_stub", Context.MODE_PRIVATE);
        String id = sp.getString("clientId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientId", id).apply();
        }
        String clientId = id;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(clientId));
    }
}
