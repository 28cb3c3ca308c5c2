// Stand-in for the MSA device-id SDK's helper entry.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        return new MdidSdk().InitSdk(context, listener);
    }
}
