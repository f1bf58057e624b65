/*
 * Wraps one SharedPreferences file, opened private and named after the application's package,
 * behind a lazily created singleton. put and get choose the typed setter or getter from the
 * runtime class of the value or of the default, so reads must use a default of the stored type.
 */
package com.evdanix.specialarea.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据持久化
 */
public class PreferenceHelper {
    private Context context;
    private SharedPreferences preferences;
    private static PreferenceHelper instance;

    private PreferenceHelper(Context context) {
        // The file is opened through SpecialAreaApp.context, not through the context argument.
        preferences = context.getSharedPreferences(com.evdanix.specialarea.SpecialAreaApp.context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        // The stored context is replaced on every call, so the instance holds the application
        // context of whichever context was passed last.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Types outside the five listed fall through to toString() and are stored as strings.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // commit() writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    /**
     * The default's class picks the getter, e.g. put("n", 5) then get("n", 0) returns Integer 5. A
     * default of any other type, null included, reads a string with a null default.
     * SharedPreferences throws ClassCastException when a key holds a different type than the
     * getter reads.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof String) {
            return preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else {
            return preferences.getString(key, null);
        }
    }

}
