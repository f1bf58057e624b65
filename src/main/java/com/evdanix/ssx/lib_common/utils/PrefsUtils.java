/*
 * Reads and writes boolean, string and int values in the private "config" SharedPreferences file.
 * A static SharedPreferences is fetched lazily from the context of the first call and reused
 * afterward, so later context arguments are ignored. Writes use commit, which stores the value
 * synchronously and blocks the calling thread.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static String PREFS_NAME = "config";
    /**
     * Shared by all methods and null until the first call to any of them.
     */
    private static SharedPreferences preferences;

    /**
     * 保存布尔变量
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putBoolean4(Context context, String key,
                                   boolean value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        // commit returns whether the write succeeded, but that result is discarded here and in the
        // other put methods.
        preferences.edit().putBoolean(key, value).commit();


    }

    /**
     * 得到布尔变量
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        // Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException
        // if the key holds a different type.
        return preferences.getBoolean(key, defaultValue);
    }


    /**
     * 保存String变量
     *
     * @param context
     * @param key
     * @param value
     */
    public static void putString2(Context context, String key,
                                  String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        preferences.edit().putString(key, value).commit();

    }

    public static void putInt2(Context context, String key, int value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
        }
        preferences.edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getInt(key, defaultValue);
    }

    public static String readString(Context context, String key, String defaultValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getString(key, defaultValue);
    }
}
