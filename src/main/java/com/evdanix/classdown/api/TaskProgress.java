package com.evdanix.classdown.api;

/**
 * Watch progress of one recorded lesson of a class, as the host app knows it: the last position
 * and the furthest position reached, both in minutes.
 */
public class TaskProgress {
    private int watchProgress;
    private int maxProgress;

    public TaskProgress(int watchProgress, int maxProgress) {
        this.watchProgress = watchProgress;
        this.maxProgress = maxProgress;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
