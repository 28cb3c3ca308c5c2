// Stand-in for Alibaba Cloud Push's Xiaomi vendor channel: no vendor channel in this build, the call is accepted.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.d("MiPushRegister", "no vendor push channel in this build (app id " + appId + ")");
    }
}
