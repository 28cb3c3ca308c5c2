// Stand-in for Mob's string-resource helper: reads the app's strings through MobSDK's context.
package com.mob.tools.utils;

import com.mob.MobSDK;

public class Strings {
    public static String getString(int resId) {
        return MobSDK.getContext().getString(resId);
    }
}
