package com.evdanix.library.util;

import android.content.Context;

/**
 * Whether a network is available now.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }
}
