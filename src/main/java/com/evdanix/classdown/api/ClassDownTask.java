package com.evdanix.classdown.api;

/**
 * The class whose recorded lessons are cached: id, name, number of cached items, class image,
 * cover, and whether the whole class has finished downloading. Saved as JSON per class.
 */
public class ClassDownTask {
    private int classId;
    private String className;
    private int size;
    private String classImg;
    private String cover;
    private boolean downloadComplete;

    public ClassDownTask(int classId, String className, int size, String classImg, String cover, boolean downloadComplete) {
        this.classId = classId;
        this.className = className;
        this.size = size;
        this.classImg = classImg;
        this.cover = cover;
        this.downloadComplete = downloadComplete;
    }

    public int getClassId() {
        return classId;
    }

    public boolean isDownloadComplete() {
        return downloadComplete;
    }
}
