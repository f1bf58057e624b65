/*
 * Records one student's progress on an item: ids, progress against totalLenght, an update time and
 * three display strings. It can be built all at once through the ten-argument constructor or step
 * by step through setters that return this for chaining. String getters turn null into "", while
 * numeric values pass through unchanged.
 */
package com.evdanix.ai_class.entity;

public class TBookRecordEntity {

    private int id;
    private int studentId;
    private int classId;
    /**
     * studyTbookId is the one boxed field, so it can be null. Reading it into a long, as in long x
     * = getStudyTbookId(), throws NullPointerException when it is unset.
     */
    private Long studyTbookId;
    /**
     * Nothing ties progress to totalLenght, so a setter can store progress 120 with totalLenght
     * 100, or a negative value.
     */
    private int progress;
    private int totalLenght;
    private long updateTime;
    private String title;
    private String classNo;
    private String bookName;

    /**
     * Arguments are assigned in declaration order. Swapping two adjacent ints such as studentId
     * and classId still compiles and stores them in the wrong fields.
     */
    public TBookRecordEntity(int id, int studentId, int classId, Long studyTbookId, int progress, int totalLenght, long updateTime, String title, String classNo, String bookName) {
        this.id = id;
        this.studentId = studentId;
        this.classId = classId;
        this.studyTbookId = studyTbookId;
        this.progress = progress;
        this.totalLenght = totalLenght;
        this.updateTime = updateTime;
        this.title = title;
        this.classNo = classNo;
        this.bookName = bookName;
    }

    /**
     * Leaves every int at 0 and the Long and strings at null, so getTitle returns "" until a title
     * is set.
     */
    public TBookRecordEntity() {
    }

    public int getId() {
        return id;

    }

    public TBookRecordEntity setId(int id) {
        this.id = id;
        return this;
    }

    public int getStudentId() {
        return studentId;

    }

    public TBookRecordEntity setStudentId(int studentId) {
        this.studentId = studentId;
        return this;
    }

    public int getClassId() {
        return classId;

    }

    public TBookRecordEntity setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public Long getStudyTbookId() {
        return studyTbookId;
    }

    public TBookRecordEntity setStudyTbookId(Long studyTbookId) {
        this.studyTbookId = studyTbookId;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    public TBookRecordEntity setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getTotalLenght() {
        return totalLenght;
    }

    public TBookRecordEntity setTotalLenght(int totalLenght) {
        this.totalLenght = totalLenght;
        return this;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public TBookRecordEntity setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public TBookRecordEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getClassNo() {
        return classNo == null ? "" : classNo;
    }

    public TBookRecordEntity setClassNo(String classNo) {
        this.classNo = classNo;
        return this;
    }

    public String getBookName() {
        return bookName == null ? "" : bookName;
    }

    public TBookRecordEntity setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }
}
