// Stand-in for OpenInstall's entry: no attribution service in this build, init is accepted.
package com.fm.openinstall;

import android.content.Context;

public class OpenInstall {
    public static void init(Context context) {
    }
}
