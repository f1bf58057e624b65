/*
 * Reads and writes single boolean, int, long and string values in a preferences file named by the
 * caller. Each call opens the file by that name in private mode, so calls with the same name share
 * one file. Unlike SharedPreferencesUtil, there is no fallback context here: the context passed in
 * is used directly. Writes go through apply, and a key read with a type other than the stored one
 * makes the getter throw ClassCastException.
 */
package com.evdanix.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named SharedPreferences file.
 */
public class SharedPreferencesUtils {

    private static SharedPreferences prefs(Context context, String fileName) {
        // The context must be non-null, since it is dereferenced directly.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return prefs(context, fileName).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        // apply makes the value visible to reads at once and writes the file in the background,
        // without reporting a failure.
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String fileName, String key, long defValue) {
        return prefs(context, fileName).getLong(key, defValue);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return prefs(context, fileName).getString(key, defValue);
    }

    public static void putString(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }
}
