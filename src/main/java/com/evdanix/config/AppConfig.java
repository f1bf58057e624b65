/*
 * Holds the app-wide settings as static fields that init fills at startup. Until init runs, the
 * environment is release, the channel and tag are empty, and debug and logging are off. Version
 * and device id are not stored; each call looks them up through the application context.
 */
package com.evdanix.config;

import android.content.Context;

import com.evdanix.library.util.DeviceIdUtils;
import com.evdanix.tool_core.helper.AppContext;

/**
 * App-wide settings read by the shared modules: environment code (193010 rd, 127474 test,
 * 258546 release, 324082 other), channel, app type and log switches; version from the app's package info, device id from the system.
 */
public class AppConfig {

    public static final int ENV_RD = 193010;
    public static final int ENV_TEST = 127474;
    public static final int ENV_RELEASE = 258546;

    private static int environment = ENV_RELEASE;
    private static String channel = "";
    private static int appType = 0;
    private static int appFlags = 0;
    private static boolean debug = false;
    private static boolean logEnabled = false;
    private static String appTag = "";

    /**
     * Logging follows the debug flag; no other shown method sets it.
     */
    public static void init(int environment, String channel, int appType, boolean debug) {
        AppConfig.environment = environment;
        AppConfig.channel = channel;
        AppConfig.appType = appType;
        AppConfig.debug = debug;
        AppConfig.logEnabled = debug;
    }

    /**
     * getEnvironment, environment and getApiEnv all return the same stored code.
     */
    public static int getEnvironment() {
        return environment;
    }

    public static int environment() {
        return environment;
    }

    public static int getApiEnv() {
        return environment;
    }

    public static String getChannel() {
        return channel;
    }

    public static int getAppType() {
        return appType;
    }

    public static int getAppFlags() {
        return appFlags;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static String getAppTag() {
        return appTag;
    }

    /**
     * Returns an empty string while no application context is set.
     */
    public static String getDeviceId() {
        Context context = AppContext.getContext();
        return context == null ? "" : DeviceIdUtils.getDeviceId(context);
    }

    public static String getVersion() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        // A null context, a null versionName or any exception from the package lookup each give an
        // empty string, so this method never returns null.
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }
}
