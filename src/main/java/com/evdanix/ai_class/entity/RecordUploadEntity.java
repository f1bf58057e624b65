/*
 * A flat upload record of video watching for one student, class and scheduled course. It holds
 * watchProgress, maxProgress and videoLength ints, an updateTime long, and the int codes isFinish,
 * source, platform and type. Nothing is derived: isFinish is not set from the progress fields, and
 * maxProgress is not kept at or above watchProgress.
 */
package com.evdanix.ai_class.entity;

public class RecordUploadEntity {

    private int id;
    private int studentId;
    private int classId;
    /**
     * A primitive int, unlike the boxed Long of the same name in CoursewareRecordBean, so copying
     * a null value from there fails on unboxing.
     */
    private int classScheduleCourseId;
    private int watchProgress;
    private int maxProgress;
    private int videoLength;
    private long updateTime;
    /**
     * An int rather than a boolean, so any value can be stored; it reads 0 until set.
     */
    private int isFinish;
    /**
     * source, platform and type are unchecked int codes holding whatever the caller sets.
     */
    private int source;
    private int platform;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(int classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public int getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(int watchProgress) {
        this.watchProgress = watchProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
