/*
 * Gives the screens the environment kept by AppConfig and the installed version name read from the
 * package manager.
 */
package com.evdanix.ssx.lib_common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name and environment, for the screens that show or use them.
 */
public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    public String getEnvironment() {
        return AppConfig.getInstance().getEnvironment();
    }

    public String getVersionName() {
        Context context = AppConfig.getInstance().getContext();
        // Before AppConfig has a context, the version name is "" rather than an error.
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found also yields "", so callers never get null.
            return "";
        }
    }
}
