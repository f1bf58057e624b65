/*
 * Mutable holder for one mock exam entry: paper and class ids, exam and class timing, live-room
 * and video identifiers, teacher data, a status code and a nested MockExamRecordBean. Each field
 * has a plain getter and setter with no validation. getTeacherName, getLiveRoomSignature,
 * getPptUrl and getLiveRoomId return an empty string for null. The other String getters, including
 * getCcLiveId and getPlayPass, return the stored value, which may be null.
 */
package com.evdanix.ai_class.entity;

public class MockExamBean {
    /**
     * id and paperId are separate ints, both 0 until set.
     */
    private int paperId, type, authorityUserId;
    private String genseeId, ccRoomId, videoId, name, pptUrl, liveRoomId, teacherName,liveRoomSignature;
    private int id, classId;
    private String ccLiveId;
    /**
     * states accepts any int; no values are defined in this class.
     */
    private int states;
    /**
     * The exam and class dates and reportTime are longs, while classStartTime and classEndTime are
     * Strings; nothing here compares or converts them, and no ordering between examStartTime and
     * examEndTime is enforced.
     */
    private long examStartTime, examEndTime, classDate, reportTime;
    private String classStartTime, classEndTime;
    private String playPass;
    /**
     * The record bean is held by reference and is null until setClassMockExamRecordBean is called.
     */
    private MockExamRecordBean classMockExamRecordBean;

    public MockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }

    public void setClassMockExamRecordBean(MockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }


    /**
     * Returns the stored ccLiveId as is, so a value that was never set comes back as null.
     */
    public String getCcLiveId() {
        return ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    /**
     * Example: after setTeacherName(null), getTeacherName returns "".
     */
    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature == null ? "" : liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The genseeId, ccRoomId and videoId getters likewise return null when unset.
     */
    public String getGenseeId() {
        return genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Example: a bean built without a pptUrl returns "" here rather than null.
     */
    public String getPptUrl() {
        return pptUrl == null ? "" : pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public String getLiveRoomId() {
        return liveRoomId == null ? "" : liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }
}
