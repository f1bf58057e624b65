package com.evdanix.common;

import android.content.Context;

import com.evdanix.library.util.DeviceIdUtils;
import com.evdanix.tool_core.helper.AppContext;

/**
 * Static view of the app's configuration for the modules that import it from this package:
 * app type, channel and debug flag from com.evdanix.config.AppConfig, version from the app's
 * package info, device id from the system.
 */
public class AppConfig {

    public static int getAppType() {
        return com.evdanix.config.AppConfig.getAppType();
    }

    public static String getChannel() {
        return com.evdanix.config.AppConfig.getChannel();
    }

    public static boolean isDebug() {
        return com.evdanix.config.AppConfig.isDebug();
    }

    public static String getDeviceId() {
        Context context = AppContext.getContext();
        return context == null ? "" : DeviceIdUtils.getDeviceId(context);
    }

    public static String getVersion() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }
}
