/*
 * Plain holder for one course chapter, stored by ChaptersDao as a CHAPTERS row with id as its
 * primary key. The lectures list is filled separately through setLectures. It is transient, so
 * Java serialization and Gson with default settings skip it. ChaptersDao neither writes nor reads
 * it, which leaves it null on every loaded chapter.
 */
package com.evdanix.video.bean;

public class Chapters {
    private long id;
    private int courseId;
    private int dicCodeId;
    public String chapterName;
    private int chapterOrder;
    public transient java.util.List<com.evdanix.videotransfer.entity.Lecture> lectures;

    public java.util.List<com.evdanix.videotransfer.entity.Lecture> getLectures() {
        return lectures;
    }

    public void setLectures(java.util.List<com.evdanix.videotransfer.entity.Lecture> lectures) {
        this.lectures = lectures;
    }

    /**
     * Argument order matches the column order that ChaptersDao.readEntity passes, offsets 0 to 4.
     */
    public Chapters(long id, int courseId, int dicCodeId, String chapterName, int chapterOrder) {
        this.id = id;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
    }

    /**
     * Leaves id at 0 and every other field at its default; ChaptersDao would insert such an entity
     * as ID 0.
     */
    public Chapters() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }
}
