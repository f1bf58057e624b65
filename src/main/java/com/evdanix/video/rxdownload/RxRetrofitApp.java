package com.evdanix.video.rxdownload;

import android.app.Application;

/**
 * Keeps the application and the debug flag for the video download module.
 */
public class RxRetrofitApp {
    private static Application application;
    private static boolean debug;

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isDebug() {
        return debug;
    }
}
