/*
 * Mutable holder for one student's enrollment in a class: order, SKU and student ids, class
 * identity, time bounds and a set of int display flags, each set and read through a plain getter
 * and setter pair. No method derives one field from another or validates a value. Any agreement
 * between related fields, such as start versus stop times or the two course-type flags, is left to
 * whoever fills the object. Field declarations are mixed in among the accessors, which has no
 * effect on behaviour.
 */
package com.evdanix.ai_class.entity;

/**
 * 班级部分数据
 *
 */
public class ClassShortInfo {
    /**
     * Numeric ids are primitive ints, so an unset id reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int orderDetailId;//订单详情id
    private int classStudentId;//班级学员Id
    private int skuId;//商品组商品项id
    private int studentId;
    private int classId;//班级
    private String classNo;//班级编号
    private String classTypeTitle;//班级标识
    private String className;//班级名称
    /**
     * Times are stored as raw long values, with no check that the start precedes the stop or that
     * either one was set.
     */
    private long classStartTime;//班级开始时间
    private long classStopTime;//班级结束时间
    /**
     * Under JavaBean naming, the getter isClassroomIsInterview still exposes a property named
     * classroomIsInterview, because the is prefix is stripped only once.
     */
    private boolean classroomIsInterview;//是否面授
    private String classroomType;//教室类型
    /**
     * The setter accepts any int; the 0/1 meaning is a convention only.
     */
    private int tempClass;//通用班标识【0：不是通用班；1：通用班】
    private long deadLine;//班级到期时间
    private long stopTime;//班级携带账户过期时间
    private int guaType;//加挂标识【0：非加挂产品(默认)；1：加挂产品】
    /**
     * classEnd sits beside classStopTime, deadLine and stopTime as a separate long; none of them
     * is derived from another.
     */
    private long classEnd;

    /**
     * allowGua and guaType are separate ints, and no link is enforced between them.
     */
    private int allowGua;
    /**
     * Unlike CourseExtraInfoBean, getTransNum here returns the field as is, so callers may receive
     * null.
     */
    private String transNum;

    public int getClassForum() {
        return classForum;
    }

    public void setClassForum(int classForum) {
        this.classForum = classForum;
    }

    private int classForum;//论坛显示与否【0:不显示,1:显示】

    public int getCertExam() {
        return certExam;
    }

    public void setCertExam(int certExam) {
        this.certExam = certExam;
    }

    private int certExam;//证书考试显示与否【0:不显示,1:显示】

    public String getTransNum() {
        return transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    public int getBurse() {
        return burse;
    }

    public void setBurse(int burse) {
        this.burse = burse;
    }

    private int burse;//课件下载标志【0:不显示,1:显示】
    /**
     * courseType and classCourseType carry the same documented 0/1 meaning but are independent
     * fields; setting one leaves the other at its own value, which defaults to 0.
     */
    private int courseType;//0：默认类型；1：体验课类型. 体验课类型存在跳转至其他应用；

    private int userShare;//分享显示与否（1，分享按钮存在，0不存在）

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    private int classCourseType;//0：默认类型，1：体验课。

    public int getUserShare() {
        return userShare;
    }

    public void setUserShare(int userShare) {
        this.userShare = userShare;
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

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public void setClassStopTime(long classStopTime) {
        this.classStopTime = classStopTime;
    }

    public boolean isClassroomIsInterview() {
        return classroomIsInterview;
    }

    public void setClassroomIsInterview(boolean classroomIsInterview) {
        this.classroomIsInterview = classroomIsInterview;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
    }

    public int getTempClass() {
        return tempClass;
    }

    public void setTempClass(int tempClass) {
        this.tempClass = tempClass;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public int getGuaType() {
        return guaType;
    }

    public void setGuaType(int guaType) {
        this.guaType = guaType;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public int getAllowGua() {
        return allowGua;
    }

    public void setAllowGua(int allowGua) {
        this.allowGua = allowGua;
    }

    public long getClassEnd() {
        return classEnd;
    }

    public void setClassEnd(long classEnd) {
        this.classEnd = classEnd;
    }

    /**
     * The name is spelled aggrementTemplateId the same way in the field, getter and setter, so the
     * bean property keeps that exact spelling.
     */
    private int aggrementTemplateId;

    public int getAggrementTemplateId() {
        return aggrementTemplateId;
    }

    public void setAggrementTemplateId(int aggrementTemplateId) {
        this.aggrementTemplateId = aggrementTemplateId;
    }
}
