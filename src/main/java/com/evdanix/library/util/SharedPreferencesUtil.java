/*
 * Reads and writes single string, boolean and int values in one private preferences file shared by
 * every caller. Every method goes through prefs, so a null context still reaches the same file
 * through the application.
 */
package com.evdanix.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Single values in the library's own SharedPreferences file.
 */
public class SharedPreferencesUtil {
    /**
     * Changing this name starts an empty file, and values written under the old name are no longer
     * read.
     */
    private static final String FILE_NAME = "library_shared_preferences";

    /** The app's context stands in for none: the welfare dialog marks itself shown before it is attached. */
    private static SharedPreferences prefs(Context context) {
        return (context != null ? context : AppContext.getApplication()).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key stored earlier with a different type makes the SharedPreferences getter throw
     * ClassCastException instead of returning the default.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
