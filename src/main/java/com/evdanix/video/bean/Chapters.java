package com.evdanix.video.bean;

public class Chapters {
    private int id;
    private int courseId;
    private int dicCodeId;
    private String chapterName;
    private int chapterOrder;
    private transient java.util.List<com.evdanix.videotransfer.entity.Lecture> lectures;

    public java.util.List<com.evdanix.videotransfer.entity.Lecture> getLectures() {
        return lectures;
    }

    public void setLectures(java.util.List<com.evdanix.videotransfer.entity.Lecture> lectures) {
        this.lectures = lectures;
    }

    public Chapters(int id, int courseId, int dicCodeId, String chapterName, int chapterOrder) {
        this.id = id;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
    }

    public Chapters() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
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
