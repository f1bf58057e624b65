/*
 * Reads and writes booleans and strings in one private preference file, opening it by name on each
 * call. Writes use apply, so the new value is readable at once and reaches disk in the background.
 */
package com.evdanix.library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single values kept in the app's common preference file.
 */
public class PreferenceUtils {
    /**
     * All four methods use this file; keys stored here are separate from those in other preference
     * files.
     */
    private static final String FILE_NAME = "duia_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
