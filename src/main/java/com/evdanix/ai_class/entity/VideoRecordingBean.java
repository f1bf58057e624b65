/*
 * Serializable record of one video's watch state for a student in a class: ids, play position
 * figures, an update time, an upload flag and the display names of course, chapter and class, all
 * held in plain fields with getter and setter pairs and no logic.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and stops earlier serialized copies from being read back.
 */
public class VideoRecordingBean implements Serializable {

    /**
     * The two ids are boxed Long and stay null until set, while the int, long and boolean fields
     * start at 0 or false; unboxing a null id throws.
     */
    private Long classScheduleCourseId;
    private Long id;
    private int classId;
    private int studentId;
    private int progress;
    private int videoLength;
    private int maxProgress;
    private long updateTime;
    /**
     * Starts false, so a fresh bean is not marked for upload until setNeedUpload(true) is called.
     */
    private boolean needUpload;
    private int type;
    private String chapterName;
    private String courseName;
    private String classNo;
    private String title;

    public Long getClassScheduleCourseId() {
        return classScheduleCourseId;
    }

    public void setClassScheduleCourseId(Long classScheduleCourseId) {
        this.classScheduleCourseId = classScheduleCourseId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(boolean needUpload) {
        this.needUpload = needUpload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
