/*
 * Plain holder of a courseware progress report: student, class and schedule-course ids, progress,
 * total length, finish state, source and platform, each an int with a getter and setter.
 */
package com.evdanix.ai_class.frame;

public class CoursewareUploadEntity {

    private int studentId;
    private int classId;
    /**
     * A primitive int, unlike the Long of the same name in VideoRecordingBean; filling it from
     * that Long needs a null check and a narrowing cast, since unboxing null throws.
     */
    private int classScheduleCourseId;
    private int progress;
    private int totalLenght;
    /**
     * isFinish is an int flag, not a boolean, and defaults to 0.
     */
    private int isFinish;
    private int source;
    private int platform;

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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public void setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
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

}
