/*
 * Keeps one process-wide manager, created lazily under double-checked locking. Its constructor
 * builds an AppOpenCourseConfig once, and getConfig hands that same object to every caller.
 */
package com.evdanix.opencourse;

public class OpenCourseManager {

    /**
     * volatile lets a thread that skips the lock still see a fully built manager.
     */
    private static volatile OpenCourseManager instance;

    private OpenCourseConfig config;

    private OpenCourseManager() {
        config = new AppOpenCourseConfig();
    }

    public static OpenCourseManager getInstance() {
        if (instance == null) {
            synchronized (OpenCourseManager.class) {
                if (instance == null) {
                    instance = new OpenCourseManager();
                }
            }
        }
        return instance;
    }

    /**
     * The app's settings, created with the manager.
     */
    public OpenCourseConfig getConfig() {
        return config;
    }
}
