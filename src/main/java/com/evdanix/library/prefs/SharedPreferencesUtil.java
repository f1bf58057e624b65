/*
 * Reads and writes ints in a private preference file that the caller names on each call; putInt
 * saves with apply, in the background.
 */
package com.evdanix.library.prefs;

import android.content.Context;

/**
 * Reads and writes single values of a named SharedPreferences file.
 */
public class SharedPreferencesUtil {

    /**
     * defValue is returned when the key is absent.
     */
    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
