// Stand-in for Alibaba Cloud Push's service factory: a local service whose device id is made once per install.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {
    private static Context context;

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context ctx, CommonCallback callback) {
            init(ctx);
            String id = getDeviceId();
            // Always reports success with the local id and never calls onFailed; the Alibaba Cloud
            // service first registers with its servers and can fail.
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(id));
        }

        @Override
        public synchronized String getDeviceId() {
            if (context == null) return null;
            SharedPreferences sp = context.getSharedPreferences("cloudpush_stub", Context.MODE_PRIVATE);
            String id = sp.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("deviceId", id).apply();
            }
            return id;
        }
    };

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
