// Stand-in for Alibaba Cloud Push's vivo vendor channel: no vendor channel in this build, the call is accepted.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.d("VivoRegister", "no vendor push channel in this build");
    }
}
