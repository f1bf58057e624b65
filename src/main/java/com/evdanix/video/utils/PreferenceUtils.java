/*
 * Reads and writes single values in one private preference file through typed overloads, and the
 * named getters and setters below only forward to those overloads. Writes use apply, so a value is
 * visible to later reads at once while the disk write finishes in the background.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single values of the video module, kept in the app's "config" preference file (the file the
 * shell reads "ssx_topic" from, which SsxLoginHelper resets here).
 */
public class PreferenceUtils {
    /**
     * Changing this name starts from an empty file and leaves the values already stored behind.
     */
    private static final String FILE_NAME = "config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The overload is picked by the static type of the default: get(ctx, key, 0) reads an int, so
     * a key stored as a long needs 0L, and reading a key as another type than it was stored with
     * throws ClassCastException.
     */
    public static int get(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        // A null value removes the key, so later reads return the default.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void setString(Context context, String key, String value) {
        put(context, key, value);
    }
}
