/*
 * Captures the process Application once, while the class initializes, by reflectively calling
 * getApplication on the object ActivityThreadHolder returns, then serves it from a static getter.
 * If the reflection fails, class initialization fails, so callers get an error instead of a
 * missing Application.
 */
package com.evdanix.video.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.helper.ActivityThreadHolder;

public class ApplicationHolder {

    @SuppressLint("StaticFieldLeak") private static final Application application;

    static {
        try {
            // Look up the Application through reflection
            final Object activityThread = ActivityThreadHolder.getActivityThread();
            application = (Application) activityThread.getClass().getMethod("getApplication").invoke(activityThread);
        } catch (Throwable e) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
        }
    }

    @NonNull
    public static Application getApplication() {

        return application;
    }
}
