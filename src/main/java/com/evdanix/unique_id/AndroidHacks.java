/*
 * Gets the process's ActivityThread object by reflection.
 */
package com.evdanix.unique_id;

/**
 * Reaches the process's android.app.ActivityThread through reflection.
 */
class AndroidHacks {

    static Object getActivityThread() throws Exception {
        final Class<?> activityThread = Class.forName("android.app.ActivityThread");
        // The method is static, so it is invoked with a null receiver.
        return activityThread.getMethod("currentActivityThread").invoke(null);
    }
}
