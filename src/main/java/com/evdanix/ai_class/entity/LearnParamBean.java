/*
 * Serializable bundle of user, student, class and schedule ids plus class display strings, each
 * with a getter and setter. The fields have no access modifier, so classes in the same package can
 * read them directly and bypass the getters. The String getters replace null with an empty string.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class LearnParamBean implements Serializable {
    int userId;
    int studentId;
    int skuId;
    int classId;
    /**
     * auditClassId and classId are separate values; neither setter touches the other.
     */
    int auditClassId;
    int classStudentId;
    int classScheduleId;
    /**
     * Stored as any int; the 0/1 meaning is a convention and is not checked.
     */
    int payTermsStatus;//付团尾款标志【0:不显示,1:显示】
    int classTypeId;
    int interviewTag;//面授标志[0-非面授,1-面授]
    /**
     * Example: getClassName on a fresh instance returns "", while reading the field directly
     * within the package gives null.
     */
    String className;//班级名称
    String classNo;//班级编号
    String classImg;//头像地址
    /**
     * getBaseScheduleUuid also maps null to "", unlike the int fields, which simply default to 0.
     */
    String baseScheduleUuid;//基础课程表uuid

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public int getPayTermsStatus() {
        return payTermsStatus;
    }

    public void setPayTermsStatus(int payTermsStatus) {
        this.payTermsStatus = payTermsStatus;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassName() {
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassNo() {
        return classNo == null ? "" : classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getClassImg() {
        return classImg == null ? "" : classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getBaseScheduleUuid() {
        return baseScheduleUuid == null ? "" : baseScheduleUuid;
    }

    public void setBaseScheduleUuid(String baseScheduleUuid) {
        this.baseScheduleUuid = baseScheduleUuid;
    }

    /**
     * Any int is accepted; the two documented values are not enforced.
     */
    public int getInterviewTag() {
        return interviewTag;
    }

    public void setInterviewTag(int interviewTag) {
        this.interviewTag = interviewTag;
    }
}
