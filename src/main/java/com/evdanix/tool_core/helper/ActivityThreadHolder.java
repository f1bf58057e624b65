/*
 * Gets the process's android.app.ActivityThread by reflection and caches it in a static field. The
 * first call tries on its own thread. If that gives null on a worker thread, it posts the same
 * fetch to the main looper and blocks until the main thread signals back. Callers then read the
 * cached object, as AppContext does to reach the Application.
 */
package com.evdanix.tool_core.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * 通过反射获取 android.app.ActivityThread
 */
public class ActivityThreadHolder {
    /**
     * Shared cache. It stays null until a fetch returns something, so a failed fetch is tried
     * again on the next call.
     */
    private static Object activityThread;

    /**
     * 反射调用 ActivityThread#currentActivityThread()，
     * 在非主线程取不到时切到主线程再取一次
     *
     * @return ActivityThread 实例
     */
    @NonNull
    public static Object getActivityThread() {
        // Double-checked locking: only the first callers take the class monitor, and later calls
        // return the cached value directly.
        if (activityThread == null) {
            synchronized (ActivityThreadHolder.class) {
                if (activityThread == null) {
                    activityThread = fetchActivityThread();
                    if (activityThread != null) {
                        return activityThread;
                    }
                    // A worker thread hands the fetch to the main thread, where
                    // currentActivityThread can return a value when it returned null here.
                    if (Looper.getMainLooper() != Looper.myLooper()) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // 阻塞等待主线程取到 ActivityThread 后唤醒
                        synchronized (ActivityThreadHolder.class) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    activityThread = fetchActivityThread();
                                    synchronized (ActivityThreadHolder.class) {
                                        ActivityThreadHolder.class.notify();
                                    }
                                }
                            });
                            try {
                                ActivityThreadHolder.class.wait();
                            } catch (InterruptedException e) {
                                Log.w("ApplicationsHelper", "Waiting notification from UI thread error.", e);
                                // Restores the interrupt flag. activityThread may still be null
                                // when this path returns.
                                Thread.currentThread().interrupt();
                            }
                        }
                    } else {
                        // Already on the main thread, so the fetch is simply retried once here.
                        activityThread = fetchActivityThread();
                    }
                }
            }
        }
        return activityThread;
    }

    private static Object fetchActivityThread() {
        Object activityThread = null;
        try {
            // currentActivityThread is static, so invoke gets a null receiver.
            Method getAT = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread");
            getAT.setAccessible(true);
            activityThread = getAT.invoke(null);
        } catch (Exception e) {
            Log.w("ApplicationsHelper"
                    , "Failed to get ActivityThread from ActivityThread#currentActivityThread."
                            + " In some case, this method return null in worker thread.", e);
        }
        return activityThread;
    }
}
