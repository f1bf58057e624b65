/*
 * Serializable data holder for one open class. It has a plain getter and setter per field and no
 * other logic, so it checks nothing, derives nothing and picks nothing itself. Being Serializable
 * lets a whole instance be put into an Intent or Bundle extra and read back on another screen.
 * Every rule about which id or state to use lives with the callers.
 */
package com.evdanix.tool_core.entity;

import java.io.Serializable;

/**
 * One public (open) class: time, teacher, live room ids per operator (1 = CC, else Gensee),
 * subscription count and state.
 */
public class OpenClassesEntity implements Serializable {

    /**
     * Numeric fields stay 0 and string fields stay null until a setter or a deserialiser fills
     * them. No getter substitutes a fallback, so callers must handle 0 and null themselves.
     */
    private long id;
    private String title;
    /**
     * The start date is held as a number, while the start and end times below are kept as text.
     * Nothing in this class keeps the two forms consistent with each other.
     */
    private long startDate;
    private String startTime;
    private String endTime;
    private String teacherName;
    private String teacherOriImg;
    private int subscribeNum;
    /**
     * state and states are independent fields with their own accessors. Setting one leaves the
     * other unchanged, so a caller must read the one it means.
     */
    private int state;
    private int states;
    /**
     * Tells callers which of the id pairs below applies. The class stores liveId and ccliveId, and
     * recordRoomId and ccPlaybackId, side by side and never chooses between them, so both of a
     * pair may be set at once.
     */
    private int operatorCompany;
    private String liveId;
    private String ccliveId;
    private String recordRoomId;
    private String ccPlaybackId;
    private String authorityUserId;
    private String paperId;
    /**
     * A long like id, so it stays 0 when the source carries no value.
     */
    private long skuId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherOriImg() {
        return teacherOriImg;
    }

    public void setTeacherOriImg(String teacherOriImg) {
        this.teacherOriImg = teacherOriImg;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public void setCcliveId(String ccliveId) {
        this.ccliveId = ccliveId;
    }

    public String getRecordRoomId() {
        return recordRoomId;
    }

    public void setRecordRoomId(String recordRoomId) {
        this.recordRoomId = recordRoomId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }
}
