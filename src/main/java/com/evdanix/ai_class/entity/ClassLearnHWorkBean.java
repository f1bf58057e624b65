/*
 * Holds one entry's course and schedule identifiers, a status code, an accuracy value, timing
 * fields and a boolean flag. Every accessor is a plain pass-through with no validation, so
 * defaults are 0, 0.0, false or null.
 */
package com.evdanix.ai_class.entity;

public class ClassLearnHWorkBean {
    private String courseId;
    private int status;
    private String courseName;
    /**
     * A double with no enforced range, so callers handle any rounding for display.
     */
    private double accuracy;
    private String scheduleId;
    private int totalTime;
    private String userPaperId;
    /**
     * A long, while courseId and scheduleId are strings, so comparing identifiers across these
     * fields needs conversion.
     */
    private long currentLectureId;
    /**
     * Kept as text, separate from the long dotime below; nothing here converts one into the other.
     */
    private String doTitleTime;
    /**
     * With the field named isAItype, the accessors are isAItype() and setAItype(), so getter-based
     * bean tools see a property named AItype, while tools reading fields see isAItype.
     */
    private boolean isAItype;
    //作答完成时间
    private long dotime;

    public long getDotime() {
        return dotime;
    }

    public void setDotime(long dotime) {
        this.dotime = dotime;
    }

    public boolean isAItype() {
        return isAItype;
    }

    public void setAItype(boolean AItype) {
        // Assigns without this. because the parameter is named AItype, so it does not shadow the
        // field isAItype.
        isAItype = AItype;
    }

    public String getDoTitleTime() {
        return doTitleTime;
    }

    public void setDoTitleTime(String doTitleTime) {
        this.doTitleTime = doTitleTime;
    }

    public long getCurrentLectureId() {
        return currentLectureId;
    }

    public void setCurrentLectureId(long currentLectureId) {
        this.currentLectureId = currentLectureId;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
