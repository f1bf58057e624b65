/*
 * An upload record of textbook reading for one student and class. It holds class type and class
 * number, pack, textbook and book ids with the book name, progress and totalLenght, an int
 * isFinish, an updateTime long, and int source and platform codes. It is a plain holder with no
 * checks or derived values, and unlike CoursewareRecordBean it is not Serializable.
 */
package com.evdanix.ai_class.entity;

public class TBookUploadEntity {

    private int studentId;
    private int classId;
    private int classTypeId;
    private String classTypeName;
    private String classNo;
    /**
     * studyPackId, studyTbookId and bookId are three separate ints. None is filled from another,
     * so each needs its own setter call.
     */
    private int studyPackId;
    private int studyTbookId;
    private int bookId;
    private String bookName;
    /**
     * progress and totalLenght are stored as given. A percentage such as 45 of 180 giving 25% must
     * be worked out elsewhere, and an int division by a totalLenght of 0 throws
     * ArithmeticException.
     */
    private int progress;
    private int totalLenght;
    /**
     * An int that is never derived from progress reaching totalLenght.
     */
    private int isFinish;
    private long updateTime;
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

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public int getStudyPackId() {
        return studyPackId;
    }

    public void setStudyPackId(int studyPackId) {
        this.studyPackId = studyPackId;
    }

    public int getStudyTbookId() {
        return studyTbookId;
    }

    public void setStudyTbookId(int studyTbookId) {
        this.studyTbookId = studyTbookId;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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
