/*
 * A plain holder for one downloading item: every setter stores its argument as given and every
 * getter hands it back, with no checks or derived values. Chapter order is an int while course
 * order is kept as a String, so any code that orders courses works on text. start and end are
 * longs, so byte positions past the 2 GB limit of an int fit; nothing here keeps start at or below
 * end.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * One download in progress of a class (a recorded lesson): names, order, type, status and byte range.
 */
public class ClassDowningBean {
    private String chapterName;
    private int chapterOrder;
    private String courseName;
    private String courseOrder;
    private int downType;
    private String fileName;
    private int status;
    private long start;
    private long end;
    /**
     * Defaults to false; it is read through getOnCheck rather than an isOnCheck form.
     */
    private boolean onCheck;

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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseOrder() {
        return courseOrder;
    }

    public void setCourseOrder(String courseOrder) {
        this.courseOrder = courseOrder;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public boolean getOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }
}
