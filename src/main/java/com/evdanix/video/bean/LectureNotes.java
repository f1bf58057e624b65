/*
 * Holds one row of the LECTURE_NOTES table as plain fields with getters and setters.
 * LectureNotesDao builds instances through the nine-argument constructor when reading, and reads
 * them back through the getters when writing. The no-argument constructor leaves id, courseId and
 * chapterid at 0, the four strings null and both flags false.
 */
package com.evdanix.video.bean;

/**
 * The PDF handout of one lecture: its address, where it is cached and whether the user saved it.
 */
public class LectureNotes {
    /**
     * This is a primitive key that can never be null, so LectureNotesDao always binds it. A new
     * object still holding 0 is written with key 0 rather than having SQLite choose a key.
     */
    private long id;
    private int courseId;
    private long chapterid;
    private String lectureName;
    private String url;
    private String cachPath;
    private String savePath;
    /**
     * Both flags are stored as 1 or 0 in INTEGER columns, and any non-zero value reads back as
     * true.
     */
    private boolean isCache;
    private boolean isSave;

    public LectureNotes() {
    }

    /**
     * The parameter order equals the column order LectureNotesDao.readEntity passes. Reordering
     * parameters here would silently swap values of the same type, such as the four strings or the
     * two flags.
     */
    public LectureNotes(long id, int courseId, long chapterid, String lectureName, String url, String cachPath, String savePath, boolean isCache, boolean isSave) {
        this.id = id;
        this.courseId = courseId;
        this.chapterid = chapterid;
        this.lectureName = lectureName;
        this.url = url;
        this.cachPath = cachPath;
        this.savePath = savePath;
        this.isCache = isCache;
        this.isSave = isSave;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getChapterid() {
        return chapterid;
    }

    public void setChapterid(long chapterid) {
        this.chapterid = chapterid;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCachPath() {
        return cachPath;
    }

    public void setCachPath(String cachPath) {
        this.cachPath = cachPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean getIsCache() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }

}
