/*
 * Serializable bean for one open mock exam session, passed as a whole from the share prompt into
 * the share panel. The panel reads the name, the open exam id and the exam, report and class times
 * from it. Most string getters turn null into "". The class start and end times are the exceptions
 * and return whatever was stored. The record list getter never returns null, but when the field is
 * unset it returns a new empty list each time, so adding to that list changes nothing stored in
 * the bean.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Passed between dialogs by reference, so values changed through the setters are seen by every
 * holder of the same object.
 */
public class OpenMockExamBean implements Serializable{
    private int id;//直播记录表ID

    private String name;//直播名称

    private String coverUrl;//直播显示图片

    private int mockExamId;//模考ID

    private int paperId;//系列ID

    /**
     * The share panel puts this id in the QR link and in the share log.
     */
    private int openMockExamId;//直播开课计划表ID

    private int isAppointment;//是否预约   0：未预约  1：已预约
    private int appointmentNum;//预约人数
    /**
     * The share panel formats this as an MM/dd date, while the class start and end times below are
     * shown as stored.
     */
    private long classDate;  //上课日期
    private String classStartTime;//上课开始时间
    private String classEndTime;//上课结束时间
    private long examStartTime;//考试开始时间
    private long examEndTime;//考试结束时间
    /**
     * The share panel uses this for both end-date labels and for the mock end time.
     */
    private long reportTime;//交卷时间
    private int authorityUserId;//模考小助手老师ID
    private int type;//模考类型
    private int classId;//班级ID
    /**
     * Kept as a raw int; the listed 0, 1 and 2 values are not checked here.
     */
    private int states;//直播状态 0：模考开始前   1：模考中  2：模考结束后
    private String genseeId;//gensee直播房间号
    private String ccRoomId;//cc视频房间号
    private String videoId;//点播视频ID
    private String playPass;//点播密码
    private String liveRoomSignature;//直播密码
    private String pptUrl;//PPT List
    private String teacherName;
    private int talkType;//模考方式  1：语音云播  2：视频点播
    /**
     * Package-private with no modifier, so same-package code can read or replace it without going
     * through the getter's null handling.
     */
    List<ClassMockExamRecordBean> classMockExamRecord;

    public String getCoverUrl() {
        return coverUrl==null?"":coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Null becomes "", so the share card's name view never receives null from here.
     */
    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMockExamId() {
        return mockExamId;
    }

    public void setMockExamId(int mockExamId) {
        this.mockExamId = mockExamId;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public void setAppointmentNum(int appointmentNum) {
        this.appointmentNum = appointmentNum;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public void setExamEndTime(long examEndTime) {
        this.examEndTime = examEndTime;
    }

    /**
     * Unlike most string getters here, this returns null when unset; the share panel passes it
     * straight to a TextView.
     */
    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public void setExamStartTime(long examStartTime) {
        this.examStartTime = examStartTime;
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

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * These id and password getters all return "" when unset, so a missing value reads as empty
     * rather than null.
     */
    public String getGenseeId() {
        return genseeId==null?"":genseeId;
    }

    public void setGenseeId(String genseeId) {
        this.genseeId = genseeId;
    }

    public String getCcRoomId() {
        return ccRoomId==null?"":ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public String getVideoId() {
        return videoId==null?"":videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getPlayPass() {
        return playPass==null?"":playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public String getPptUrl() {
        return pptUrl==null?"":pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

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
     * When unset, each call builds a new empty list, so two calls return different objects and any
     * additions are lost.
     */
    public List<ClassMockExamRecordBean> getClassMockExamRecord() {
        if (classMockExamRecord == null) {
            return new ArrayList<>();
        }
        return classMockExamRecord;
    }

    /**
     * Stores the given list itself without copying, so later changes to the caller's list show
     * through this bean.
     */
    public void setClassMockExamRecord(List<ClassMockExamRecordBean> classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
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
}
