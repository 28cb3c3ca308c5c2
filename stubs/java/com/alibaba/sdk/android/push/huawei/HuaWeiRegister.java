// Stand-in for Alibaba Cloud Push's Huawei vendor channel: no vendor channel in this build, the call is accepted.
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.d("HuaWeiRegister", "no vendor push channel in this build");
    }
}
