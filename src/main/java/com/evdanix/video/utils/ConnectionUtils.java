package com.evdanix.video.utils;

import android.content.Context;

/**
 * Whether the device is online, and whether over Wi-Fi.
 */
public class ConnectionUtils {
    public static boolean isConnected(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return "WIFI".equals(NetworkUtils2.getNetworkType(context));
    }
}
