package com.evdanix.guide.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The guide's own preferences (popup colours).
 */
public class PrefsUtils {
    private static final String PREFS_NAME = "guide_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
