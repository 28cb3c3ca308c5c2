package cn.com.brarelio.bean;

import android.app.Application;

/**
 * Keeps the Application for the helpers that have no Context of their own.
 */
public class Utils {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static Application getApp() {
        return sApp;
    }
}
