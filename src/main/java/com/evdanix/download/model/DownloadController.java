/*
 * Process-wide, lazily created singleton that holds the download manager and the current download
 * task. attachManager only forwards to setManager. Every accessor reads or writes through the
 * static instance field, so calls on any reference act on the same shared object. getInstance must
 * have run before the setters, or that field is still null.
 */
package com.evdanix.download.model;

import androidx.annotation.NonNull;

public class DownloadController {
    /**
     * volatile together with the double-checked lock in getInstance makes other threads see a
     * fully constructed object.
     */
    private volatile static DownloadController instance;
    private DownloadManager manager;
    private  boolean started = false;
    private DownloadController() {
    }
    private DownloadTask currentTask;

    public void setCurrentTask(DownloadTask mCurrentTask) {
        // this.instance resolves to the static field, so the value lands on the singleton even if
        // called through another reference.
        this.instance.currentTask = mCurrentTask;
    }

    public DownloadManager getManager() {
        return this.instance.manager;
    }

    public void setManager(DownloadManager manager) {
        this.instance.manager = manager;
    }

    public static DownloadController getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two controllers.
            synchronized (DownloadController.class) {
                if (instance == null)
                    instance = new DownloadController();
            }
        }
        return instance;
    }

    public void attachManager(@NonNull DownloadManager manager) {
        this.setManager(manager);

    }
}
