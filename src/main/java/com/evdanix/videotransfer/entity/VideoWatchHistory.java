/*
 * Holds one watched lecture's display data: cover URL, title, chapter, course and lecture ids with
 * names and orders, a chart title, a duration and a watch time. Each field is reached through a
 * plain getter and setter with no checks.
 */
package com.evdanix.videotransfer.entity;

/**
 * One watched lecture, as the video module gives it to other modules.
 */
public class VideoWatchHistory {
    /**
     * With no declared constructor, only the default one exists, so every field starts null or 0
     * until its setter runs.
     */
    private String coverUrl;
    private String title;
    /**
     * chapterId, courseId and lectureId are longs here, while the other entities use int for
     * course and chapter ids, so copying into them widens without loss but copying back needs a
     * cast.
     */
    private long chapterId;
    private String chapterName;
    private int chapterOrder;
    private String chartTitle;
    private long courseId;
    /**
     * duration is an int and watchTime a string; neither is parsed, checked or related to the
     * other here.
     */
    private int duration;
    private long lectureId;
    private String lectureName;
    private int lectureOrder;
    private String watchTime;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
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

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getLectureId() {
        return lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

}
