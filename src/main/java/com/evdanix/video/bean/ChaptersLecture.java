/*
 * Holds one handout chapter row of the CHAPTERS_LECTURE table, read and written by
 * ChaptersLectureDao. Unlike Chapters it adds the isDownloadFinish flag and has no lecture list.
 */
package com.evdanix.video.bean;

/**
 * A chapter of handout lectures of a course.
 */
public class ChaptersLecture {
    private long id;
    private int courseId;
    private int dicCodeId;
    private String chapterName;
    private int chapterOrder;
    private boolean isDownloadFinish;

    public ChaptersLecture() {
    }

    /**
     * Parameter order is the column order that ChaptersLectureDao.readEntity passes, ending with
     * the flag decoded from its 1-or-0 column.
     */
    public ChaptersLecture(long id, int courseId, int dicCodeId, String chapterName, int chapterOrder, boolean isDownloadFinish) {
        this.id = id;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.isDownloadFinish = isDownloadFinish;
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

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    /**
     * Named getIsDownloadFinish rather than isDownloadFinish to match the setter;
     * ChaptersLectureDao calls it by this name.
     */
    public boolean getIsDownloadFinish() {
        return isDownloadFinish;
    }

    public void setIsDownloadFinish(boolean isDownloadFinish) {
        this.isDownloadFinish = isDownloadFinish;
    }

}
