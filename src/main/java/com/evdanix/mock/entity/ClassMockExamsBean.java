/*
 * Serializable data holder for a class mock exam plan, with plain getters and setters and no logic
 * besides null handling. Dates and times are long values, except the class start and end times,
 * which are strings. The teacher name, live room signature and PPT getters return "" when unset;
 * every other string getter can return null. A single ClassMockExamRecordBean is nested inside.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

/**
 * classMockExam
 *         模拟考试业务POJO对象.
 */
public class ClassMockExamsBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing fields changes it and breaks reading older serialized copies.
     */
    private int id;//方案表ID

    private int classId;//班级ID

    private String name;//方案名称

    private int paperId;//系列ID

    /**
     * Stored as a long like the other exam times, while the class start and end times below are
     * strings, so they are formatted differently.
     */
    private long reportTime;//交卷时间

    private long classDate;  //上课日期
    private String classStartTime;//上课开始时间
    private String classEndTime;//上课结束时间
    private long examStartTime;//考试开始时间
    private long examEndTime;//考试结束时间
    private int authorityUserId;//模考小助手老师ID
    private int type;//模考类型
    private String genseeId;//gensee直播房间号
    private String ccRoomId;//cc视频房间号
    private String videoId;//点播视频ID
    private String playPass;//点播密码
    private String liveRoomSignature;//直播密码
    private String pptUrl;//PPT List
    /**
     * Kept as a raw int; nothing in this class checks it against the two listed values.
     */
    private int talkType;//模考方式  1：语音云播  2：视频点播
    private int states;//模考状态
    private String teacherName;
    private int openMockExamId;
    /**
     * May be null; the getter returns it as stored, with no default object.
     */
    private ClassMockExamRecordBean classMockExamRecordBean;
    public ClassMockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }
    public void setClassMockExamRecordBean(ClassMockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }
    /**
     * Null becomes "", so callers can use the result without a null check.
     */
    public String getTeacherName() {
        return teacherName==null?"":teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature==null?"":liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    /**
     * Unlike teacherName, this getter can return null.
     */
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
     * The gensee, cc room and video ids here return null when unset, unlike the same getters on
     * OpenMockExamBean.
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
     * Null becomes "", matching the teacher name and signature getters.
     */
    public String getPptUrl() {
        return pptUrl==null?"":pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    /**
     * Carries the id of the open exam plan that this class exam belongs to, separate from the
     * plan's own id above.
     */
    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }
}
