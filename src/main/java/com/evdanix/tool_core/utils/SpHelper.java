/*
 * Wraps one private SharedPreferences file, named by appName, with typed get and put helpers.
 * Every put goes through a single editor created in the constructor and is applied at once.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public SpHelper(Context context,String appName) {
        prefs = context.getSharedPreferences(appName, Context.MODE_PRIVATE);
        // One editor is shared by all puts. apply updates memory immediately and writes to disk in
        // the background, so a read right after a put sees the new value.
        editor = prefs.edit();
        editor.apply();
    }

    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as -1 through this overload, so a stored -1 cannot be told apart
        // from an absent value.
        return getLong(key, -1L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }


}
