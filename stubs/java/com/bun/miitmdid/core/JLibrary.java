// Stand-in for the MSA device-id SDK's native loader: there is no native part in this build.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
