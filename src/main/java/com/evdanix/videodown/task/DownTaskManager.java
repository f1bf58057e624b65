/*
 * Process-wide holder of the single VideoCallback the cache module calls. The app sets it, and
 * getCallback returns null until then.
 */
package com.evdanix.videodown.task;

/**
 * Holds the app's VideoCallback for the offline class cache.
 */
public class DownTaskManager {
    private static volatile DownTaskManager instance;
    private VideoCallback callback;

    private DownTaskManager() {
    }

    public static DownTaskManager getInstance() {
        // Double-checked locking; volatile on instance keeps a half-built object from being seen.
        if (instance == null) {
            synchronized (DownTaskManager.class) {
                if (instance == null) {
                    instance = new DownTaskManager();
                }
            }
        }
        return instance;
    }

    public VideoCallback getCallback() {
        return callback;
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }
}
