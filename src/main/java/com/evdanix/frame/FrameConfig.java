package com.evdanix.frame;

import com.evdanix.frame_impl.api.AppInfoApi;

/**
 * The host app's information (type, id, channel, unique id, name, debug) that the shared frame
 * modules read.
 */
public class FrameConfig {

    private static AppInfoApi appInfo;
    private static boolean logEnabled;

    public static void init(AppInfoApi appInfoApi, boolean log) {
        appInfo = appInfoApi;
        logEnabled = log;
    }

    public static AppInfoApi getAppInfo() {
        return appInfo;
    }
}
