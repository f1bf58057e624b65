/*
 * Checks connectivity through the ConnectivityManager's active network. Each public method reads
 * that network's NetworkInfo from activeInfo and returns false when it is null, so a null context
 * or a missing service gives false. isNetworkAvailable also needs isAvailable, isWifiConnected
 * also needs the Wi-Fi type, and the other three methods are aliases.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether a network (or Wi-Fi) is connected now.
 */
public class NetworkUtils2 {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isAvailable() && info.isConnected();
    }

    public static boolean getNetworkIsAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean getNetworkState(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Only the active network is checked: a connected Wi-Fi that is not the active network gives
     * false.
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
