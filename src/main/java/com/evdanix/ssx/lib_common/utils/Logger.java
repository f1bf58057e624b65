package com.evdanix.ssx.lib_common.utils;

import android.util.Log;

/**
 * Log output of the ssx module under one tag.
 */
public class Logger {

    private static final String TAG = "ssx";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
