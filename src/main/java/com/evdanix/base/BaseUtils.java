package com.evdanix.base;

import android.app.Application;

/**
 * Holds the application for the shared base helpers.
 */
public class BaseUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
