/*
 * Stores one record: paper, course, schedule and exam identifiers, names, a score, status flags
 * and two times. Every setter returns this, so a record can be filled in one chain, e.g. new
 * TikuRecordBeanV3().setPaperId(3).setStatus(1). Most string getters replace null with "", but
 * getUserScore does not. The fields are package-private, so same-package code reading them
 * directly sees raw nulls.
 */
package com.evdanix.ai_class.entity;

public class TikuRecordBeanV3 {

    /**
     * Identifiers are split across types: paperId, classId, subId, skuId and mockId are ints,
     * while scheduleId, courseId and doUserPaperId are strings. Comparing them across records
     * needs the matching type.
     */
    String sid;
    String correct;
    String paperName;
    int paperId;
    int paperType;
    String scheduleId;
    String courseId;
    String coureName;
    String mockName;
    /**
     * The two time values differ in type: doTitleTime is a string returned as stored, while
     * reportTime is a long that reads 0 until set.
     */
    String doTitleTime;
    long reportTime;
    int classId;
    int subId;
    int skuId;
    int mockId;
    /**
     * status and doStatus are separate int flags. Both read 0 until set, and no setter limits
     * their values.
     */
    int status;
    /**
     * userScore is a string, so a score such as "85.5" must be parsed before any arithmetic.
     */
    String userScore;
    int doStatus;
    String doUserPaperId;


    public int getSkuId() {
        return skuId;
    }

    public TikuRecordBeanV3 setSkuId(int skuId) {
        this.skuId = skuId;
        return this;
    }

    public int getSubId() {
        return subId;
    }

    public TikuRecordBeanV3 setSubId(int subId) {
        this.subId = subId;
        return this;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public TikuRecordBeanV3 setDoStatus(int doStatus) {
        this.doStatus = doStatus;
        return this;
    }

    /**
     * Returns userScore as stored, so an unset score is null rather than "", unlike the other
     * string getters here. Callers must check for null before using it.
     */
    public String getUserScore() {
        return userScore;
    }

    public TikuRecordBeanV3 setUserScore(String userScore) {
        this.userScore = userScore;
        return this;
    }

    public int getPaperType() {
        return paperType;
    }

    public TikuRecordBeanV3 setPaperType(int paperType) {
        this.paperType = paperType;
        return this;
    }

    public int getPaperId() {
        return paperId;
    }

    public TikuRecordBeanV3 setPaperId(int paperId) {
        this.paperId = paperId;
        return this;
    }

    public int getClassId() {
        return classId;
    }

    public TikuRecordBeanV3 setClassId(int classId) {
        this.classId = classId;
        return this;
    }

    public int getMockId() {
        return mockId;
    }

    public TikuRecordBeanV3 setMockId(int mockId) {
        this.mockId = mockId;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public TikuRecordBeanV3 setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * A null doUserPaperId comes back as "", so an unset value and an explicitly empty one look
     * the same to callers.
     */
    public String getDoUserPaperId() {
        return doUserPaperId == null ? "" : doUserPaperId;
    }

    public TikuRecordBeanV3 setDoUserPaperId(String doUserPaperId) {
        this.doUserPaperId = doUserPaperId;
        return this;
    }

    public String getSid() {
        return sid == null ? "" : sid;
    }

    public TikuRecordBeanV3 setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public String getCorrect() {
        return correct == null ? "" : correct;
    }

    public TikuRecordBeanV3 setCorrect(String correct) {
        this.correct = correct;
        return this;
    }

    public String getPaperName() {
        return paperName == null ? "" : paperName;
    }

    public TikuRecordBeanV3 setPaperName(String paperName) {
        this.paperName = paperName;
        return this;
    }

    public String getScheduleId() {
        return scheduleId == null ? "" : scheduleId;
    }

    public TikuRecordBeanV3 setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    public String getCourseId() {
        return courseId == null ? "" : courseId;
    }

    public TikuRecordBeanV3 setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public String getCoureName() {
        return coureName == null ? "" : coureName;
    }

    public TikuRecordBeanV3 setCoureName(String coureName) {
        this.coureName = coureName;
        return this;
    }

    public String getMockName() {
        return mockName == null ? "" : mockName;
    }

    public TikuRecordBeanV3 setMockName(String mockName) {
        this.mockName = mockName;
        return this;
    }

    public String getDoTitleTime() {
        return doTitleTime == null ? "" : doTitleTime;
    }

    public TikuRecordBeanV3 setDoTitleTime(String doTitleTime) {
        this.doTitleTime = doTitleTime;
        return this;
    }

    public long getReportTime() {
        return reportTime;
    }

    public TikuRecordBeanV3 setReportTime(long reportTime) {
        this.reportTime = reportTime;
        return this;
    }
}
