package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The customer-service settings ("xnsetting"): SKU, chat type, and the scene/position/user values
 * that the consultation statistics report.
 */
public class XnPrefs {
    public static final String PREFS_NAME = "xnsetting";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** A value for the consultation statistics; empty values fall back to the default. */
    public static String getTongjiString(Context context, String key, String defValue) {
        String value = prefs(context).getString(key, defValue);
        return value == null || value.isEmpty() ? defValue : value;
    }
}
