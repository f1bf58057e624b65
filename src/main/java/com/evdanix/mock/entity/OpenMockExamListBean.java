/*
 * Serializable row for a list of open exam plans with live-class details. Every String getter
 * returns "" in place of null. Most setters return void, but the authority user id and paper id
 * setters return this so they can be chained. Unlike OpenMockExamBean, it holds one nested record
 * object instead of a list.
 */
package com.evdanix.mock.entity;

import java.io.Serializable;

/**
 * func:开课计划列表及直播详情
 */

public class OpenMockExamListBean implements Serializable{

    /**
     * Fields are package-private, so same-package code can assign them directly and skip the
     * setters.
     */
    String name;//开课计划名称
    String classStartTime;  //上课开始时间
    String classEndTime; //上课结束时间
    String picUrl;//模考开课计划封面
    /**
     * A long, while the class start and end times above are strings.
     */
    long classDate;//上课日月
    long examStartTime;//模考开始时间
    long examEndTime;//模考结束时间
    long reportTime;//模考交卷时间
    int mockExamId;//模考id
    int paperId;//试卷id
    int openMockExamId;//开课计划id
    int states;//开课计划类型0:未开课，1:开课
    String teacherName;//主讲老师名称
    String smallImg;//主讲老师头像
    int authorityUserId;//主持人id
    /**
     * A single record, not a list; the getter returns null when it is unset.
     */
    ClassMockExamRecordBean classMockExamRecord;//回访信息

    public String getName() {
        return name==null?"":name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassStartTime() {
        return classStartTime==null?"":classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime==null?"":classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public String getPicUrl() {
        return picUrl==null?"":picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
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

    public int getMockExamId() {
        return mockExamId;
    }

    public void setMockExamId(int mockExamId) {
        this.mockExamId = mockExamId;
    }

    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public void setOpenMockExamId(int openMockExamId) {
        this.openMockExamId = openMockExamId;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getSmallImg() {
        return smallImg==null?"":smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getTeacherName() {
        return teacherName==null?"":teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    /**
     * No default object is made here, so callers must check for null.
     */
    public ClassMockExamRecordBean getClassMockExamRecord() {
        return classMockExamRecord;
    }

    public void setClassMockExamRecord(ClassMockExamRecordBean classMockExamRecord) {
        this.classMockExamRecord = classMockExamRecord;
    }

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    /**
     * Returns this, so it can be chained with setPaperId.
     */
    public OpenMockExamListBean setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
        return this;
    }

    public int getPaperId() {
        return paperId;
    }

    /**
     * Returns the same object for chaining; the plain setters above return void and cannot be
     * chained.
     */
    public OpenMockExamListBean setPaperId(int paperId) {
        this.paperId = paperId;
        return this;
    }
}
