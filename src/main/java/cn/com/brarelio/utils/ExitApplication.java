package cn.com.brarelio.utils;

import android.content.Context;
import android.content.Intent;

import cn.com.brarelio.BrarelioApplication;

public class ExitApplication {

    private static final ExitApplication INSTANCE = new ExitApplication();

    private ExitApplication() {
    }

    public static ExitApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Finishes every open activity. The "exit_app" broadcast also closes pages derived from
     * BaseActivity that the application's list may have missed.
     */
    public void exit(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(Constants.EXIT_APP).setPackage(context.getPackageName()));
        }
        BrarelioApplication.exitAllActivity();
    }
}
