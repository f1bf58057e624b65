package com.evdanix.videodown.task;

/**
 * Watch progress of a recorded class: position, video length and the furthest position reached.
 */
public class RecordProgress {
    private final int progress;
    private final int videoLength;
    private final int maxProgress;

    public RecordProgress(int progress, int videoLength, int maxProgress) {
        this.progress = progress;
        this.videoLength = videoLength;
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public int getMaxProgress() {
        return maxProgress;
    }
}
