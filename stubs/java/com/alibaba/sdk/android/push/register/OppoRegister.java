// Stand-in for Alibaba Cloud Push's OPPO vendor channel: no vendor channel in this build, the call is accepted.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.d("OppoRegister", "no vendor push channel in this build (app key " + appKey + ")");
    }
}
