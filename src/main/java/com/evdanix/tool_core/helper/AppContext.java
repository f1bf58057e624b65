/*
 * Exposes the process Application statically without a caller passing a Context in. It is resolved
 * once when the class loads, through ActivityThreadHolder and a reflective getApplication call. An
 * instance-level setter provides an override that is used only when that reflection yielded null.
 */
package com.evdanix.tool_core.helper;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class AppContext {

    /**
     * Resolved during class initialisation. Any failure is rethrown as IllegalStateException,
     * which makes loading this class fail.
     */
    @SuppressLint("StaticFieldLeak")
    private static final Application reflectedApplication;

    static {
        try {
            Object activityThread = ActivityThreadHolder.getActivityThread();
            Method getApplication = activityThread.getClass().getMethod("getApplication");
            reflectedApplication = (Application) getApplication.invoke(activityThread);
        } catch (Throwable e) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
        }
    }

    private static Application applicationOverride;

    /** The application as a Context (question-bank callers). */
    public static android.content.Context getContext() {
        return getApplication();
    }

    @NonNull
    public static Application getApplication() {
        // The override is consulted only when reflection returned null; otherwise setApplication
        // has no effect on the result.
        if (reflectedApplication == null) {
            return applicationOverride;
        } else {
            return reflectedApplication;
        }
    }



    private static AppContext instance;

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    /**
     * Writes a static field, so the override applies to every caller, not only this instance.
     */
    public void setApplication(Application application) {
        applicationOverride = application;
    }
}
