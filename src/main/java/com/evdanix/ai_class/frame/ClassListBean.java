/*
 * Holds one class enrollment record as a flat, mutable set of fields and carries it between
 * Android components through Parcel. The Parcel constructor and writeToParcel share one fixed
 * field sequence that differs from the order the fields are declared in, so the two must always be
 * edited together. String getters and the teacher list getter turn null into an empty value, while
 * toString prints the raw fields. equals and hashCode are both built on toString, so two beans
 * match only when every printed field matches. SobotBean and TeacherInfoBean objects travel as
 * nested parcelables inside the same stream.
 */
package com.evdanix.ai_class.frame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * No setter validates or copies its argument, so any value can be stored, including null strings,
 * null objects and null lists, and it is parcelled exactly as stored.
 */
public class ClassListBean implements Parcelable {

    private long userId;
    private int classStudentId;
    private int close;
    private int isShow;
    //-----套壳参数---
    private String cs;//弹层上传的cs参数
    private int orderId;
    private long payTime;
    private int skuId;
    private int classId;
    /**
     * The getter returns "" when this is null, but toString and writeToParcel use the raw field,
     * so null still prints as null and still travels as null.
     */
    private String classNo;
    private long classStartTime;
    private long classStopTime;
    private long classStudentStartTime;
    private long classStudentStopTime;
    private int tempClass;//0 表示非调班 1表示调班
    private int type;
    private int apCount;
    private int apStatus;
    private int hasAllCourseStatus;//状态 0表示所有课程未学习  1表示部分课程已学习 2表示全部课程已学习
    private int courseType;//获取六大课程类型 0:思维导图 1:高频考点 2:拓展笔记 3:考证二狗 4:章节练习 5:其他 6:阶段测试 7:习题解析 8:模块测试 9:全优提分
    private int classTypeId;
    /**
     * Declared before process but parcelled after it; reader and writer must share the parcel
     * order, not this declaration order.
     */
    private int suspend;
    /**
     * The -1 start value holds only for beans made with the no-arg constructor. The Parcel
     * constructor overwrites it with whatever the sender wrote, so a received bean shows -1 only
     * if the sender's bean still had it.
     */
    private int process = -1;
    private String classTypeTitle;
    private String classTypeCoverAppUrl;
    private int scheduleTime;

    /**
     * These three flags are stored as text rather than booleans. Their getters return "" when
     * unset, so an absent value and an empty one look the same to callers.
     */
    private String hasLiveInterview;//是否有直播面授课
    private String certExam;//是否有考证
    private String classForum;//是否有班级论坛
    private int classScheduleId;


    private String classesRoomType;
    private String liveRoomType;
    private String liveRoomId;

    private int dropoutStatus;
    private String dropOutEndDate;
    //------续费
    private int payTermsStatus;
    /**
     * Each boolean in this class travels through Parcel as a single byte, not as a Java boolean,
     * because the constructor reads them with readByte.
     */
    private boolean needPayNextTerms;
    private String payTerms;
    private long payTermsDate;
    private boolean needWaitFinanceAudit;


    //-----------智能集团----------
    private int nextLiveType;
    private int todayCourseStatus;
    /**
     * Kept as a separate flag beside nextCourseStartTime; nothing in this class ties the two, so a
     * start time can be set while the flag is false.
     */
    private boolean hasNextCourseStartTime;
    private long nextCourseStartTime;
    private long nextCourseEndTime;
    /**
     * nextCourseId is a long while todayCourseId is an int, so one goes through writeLong and
     * readLong and the other through writeInt and readInt. Changing either type needs the matching
     * read and write changed as well.
     */
    private long nextCourseId;
    private String nextCourseName;
    private boolean hasTodayCourse;
    private long todayCourseStartTime;
    private long todayCourseEndTime;
    private int todayCourseId;
    private String todayCourseName;
    private boolean classroomIsBig;
    private boolean handler;


    //退费专用字段---------
    private SobotBean sobot;
    private int hasService;
    private String sobotConfig;
    private int agreementStatus;
    private int agreementType;
    private int serviceStatus;


    private String teachers;
    private int isStandardClass;
    private String baseScheduleUuid;
    /**
     * May be null. writeTypedList marks a null list, and createTypedArrayList then yields null, so
     * null survives a parcel round trip even though getTeacherInfo hides it.
     */
    private List<TeacherInfoBean> teacherInfo;
    private int classCourseType;//课程类型：线下课:1 在线课:2

    /**
     * Leaves every field at its Java default except process, which its initializer sets to -1;
     * callers fill the bean through the setters.
     */
    public ClassListBean() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Each read takes the next
     * slot, so one reordered, added or removed line shifts every later field. For example,
     * swapping the process and suspend reads here would give each field the other's value, and a
     * mismatched read type such as readInt for a long slot misaligns the rest of the stream.
     */
    protected ClassListBean(Parcel in) {
        userId = in.readLong();
        classStudentId = in.readInt();
        close = in.readInt();
        isShow = in.readInt();
        cs = in.readString();
        orderId = in.readInt();
        payTime = in.readLong();
        skuId = in.readInt();
        classId = in.readInt();
        classNo = in.readString();
        classStartTime = in.readLong();
        classStopTime = in.readLong();
        classStudentStartTime = in.readLong();
        classStudentStopTime = in.readLong();
        tempClass = in.readInt();
        type = in.readInt();
        apCount = in.readInt();
        apStatus = in.readInt();
        hasAllCourseStatus = in.readInt();
        courseType = in.readInt();
        classTypeId = in.readInt();
        // process is read before suspend to match the write side, even though the fields are
        // declared the other way round.
        process = in.readInt();
        suspend = in.readInt();
        classTypeTitle = in.readString();
        classTypeCoverAppUrl = in.readString();
        scheduleTime = in.readInt();
        hasLiveInterview = in.readString();
        certExam = in.readString();
        classForum = in.readString();
        classScheduleId = in.readInt();
        classesRoomType = in.readString();
        liveRoomType = in.readString();
        liveRoomId = in.readString();
        dropoutStatus = in.readInt();
        dropOutEndDate = in.readString();
        payTermsStatus = in.readInt();
        // The writer sends 1 for true and 0 for false; this test turns any non-zero byte into
        // true.
        needPayNextTerms = in.readByte() != 0;
        payTerms = in.readString();
        payTermsDate = in.readLong();
        needWaitFinanceAudit = in.readByte() != 0;
        nextLiveType = in.readInt();
        todayCourseStatus = in.readInt();
        hasNextCourseStartTime = in.readByte() != 0;
        nextCourseStartTime = in.readLong();
        nextCourseEndTime = in.readLong();
        nextCourseId = in.readLong();
        nextCourseName = in.readString();
        hasTodayCourse = in.readByte() != 0;
        todayCourseStartTime = in.readLong();
        todayCourseEndTime = in.readLong();
        todayCourseId = in.readInt();
        todayCourseName = in.readString();
        classroomIsBig = in.readByte() != 0;
        handler = in.readByte() != 0;
        // The SobotBean class loader is passed so the nested object's class can be resolved from
        // the name writeParcelable recorded. A null written by the sender reads back as null.
        sobot = in.readParcelable(SobotBean.class.getClassLoader());
        hasService = in.readInt();
        sobotConfig = in.readString();
        agreementStatus = in.readInt();
        agreementType = in.readInt();
        serviceStatus = in.readInt();
        teachers = in.readString();
        isStandardClass = in.readInt();
        baseScheduleUuid = in.readString();
        // Builds a new ArrayList and uses TeacherInfoBean.CREATOR for each item. It returns null
        // when the sender wrote a null list, so teacherInfo can be null after unparcelling.
        teacherInfo = in.createTypedArrayList(TeacherInfoBean.CREATOR);
        // This is the last slot, matching the last write in writeToParcel; both sides must place
        // any added field at the same position.
        classCourseType = in.readInt();
    }

    /**
     * The Parcel framework looks up this static field by the name CREATOR to rebuild beans and
     * arrays of beans, so renaming or removing it breaks unparcelling.
     */
    public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel in) {
            return new ClassListBean(in);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            // The returned array's slots all start as null.
            return new ClassListBean[size];
        }
    };

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public String getCs() {
        // Null-safe: returns "" when unset so callers can use string methods without a null check,
        // while the field itself stays null.
        return cs == null ? "" : cs;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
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
        return classNo == null ? "" : classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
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

    public long getClassStudentStartTime() {
        return classStudentStartTime;
    }

    public void setClassStudentStartTime(long classStudentStartTime) {
        this.classStudentStartTime = classStudentStartTime;
    }

    public long getClassStudentStopTime() {
        return classStudentStopTime;
    }

    public void setClassStudentStopTime(long classStudentStopTime) {
        this.classStudentStopTime = classStudentStopTime;
    }

    public int getTempClass() {
        return tempClass;
    }

    public void setTempClass(int tempClass) {
        this.tempClass = tempClass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getApCount() {
        return apCount;
    }

    public void setApCount(int apCount) {
        this.apCount = apCount;
    }

    public int getApStatus() {
        return apStatus;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public int getHasAllCourseStatus() {
        return hasAllCourseStatus;
    }

    public void setHasAllCourseStatus(int hasAllCourseStatus) {
        this.hasAllCourseStatus = hasAllCourseStatus;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public int getProcess() {
        // Returns -1 for a bean built with the no-arg constructor until a setter changes it; for
        // an unparcelled bean it returns the sender's value.
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getClassTypeTitle() {
        return classTypeTitle == null ? "" : classTypeTitle;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    public String getClassTypeCoverAppUrl() {
        return classTypeCoverAppUrl == null ? "" : classTypeCoverAppUrl;
    }

    public void setClassTypeCoverAppUrl(String classTypeCoverAppUrl) {
        this.classTypeCoverAppUrl = classTypeCoverAppUrl;
    }

    public int getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(int scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getHasLiveInterview() {
        return hasLiveInterview == null ? "" : hasLiveInterview;
    }

    public void setHasLiveInterview(String hasLiveInterview) {
        this.hasLiveInterview = hasLiveInterview;
    }

    public String getCertExam() {
        return certExam == null ? "" : certExam;
    }

    public void setCertExam(String certExam) {
        this.certExam = certExam;
    }

    public String getClassForum() {
        return classForum == null ? "" : classForum;
    }

    public void setClassForum(String classForum) {
        this.classForum = classForum;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }


    public String getClassesRoomType() {
        return classesRoomType == null ? "" : classesRoomType;
    }

    public void setClassesRoomType(String classesRoomType) {
        this.classesRoomType = classesRoomType;
    }

    public String getLiveRoomType() {
        return liveRoomType == null ? "" : liveRoomType;
    }

    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    public String getLiveRoomId() {
        return liveRoomId == null ? "" : liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public int getDropoutStatus() {
        return dropoutStatus;
    }

    public void setDropoutStatus(int dropoutStatus) {
        this.dropoutStatus = dropoutStatus;
    }

    public String getDropOutEndDate() {
        // The end date is kept as text, unlike the long payTermsDate, so no parsing or format
        // check happens here.
        return dropOutEndDate == null ? "" : dropOutEndDate;

    }

    public void setDropOutEndDate(String dropOutEndDate) {
        this.dropOutEndDate = dropOutEndDate;
    }

    public int getPayTermsStatus() {
        return payTermsStatus;
    }

    public void setPayTermsStatus(int payTermsStatus) {
        this.payTermsStatus = payTermsStatus;
    }

    public boolean isNeedPayNextTerms() {
        return needPayNextTerms;
    }

    public void setNeedPayNextTerms(boolean needPayNextTerms) {
        this.needPayNextTerms = needPayNextTerms;
    }

    public String getPayTerms() {
        return payTerms == null ? "" : payTerms;
    }

    public void setPayTerms(String payTerms) {
        this.payTerms = payTerms;
    }

    public long getPayTermsDate() {
        return payTermsDate;
    }

    public void setPayTermsDate(long payTermsDate) {
        this.payTermsDate = payTermsDate;
    }


    public boolean isNeedWaitFinanceAudit() {
        return needWaitFinanceAudit;
    }

    public void setNeedWaitFinanceAudit(boolean needWaitFinanceAudit) {
        this.needWaitFinanceAudit = needWaitFinanceAudit;
    }

    public int getNextLiveType() {
        return nextLiveType;
    }

    public void setNextLiveType(int nextLiveType) {
        this.nextLiveType = nextLiveType;
    }

    public int getTodayCourseStatus() {
        return todayCourseStatus;
    }

    public void setTodayCourseStatus(int todayCourseStatus) {
        this.todayCourseStatus = todayCourseStatus;
    }

    public boolean isHasNextCourseStartTime() {
        return hasNextCourseStartTime;
    }

    public void setHasNextCourseStartTime(boolean hasNextCourseStartTime) {
        this.hasNextCourseStartTime = hasNextCourseStartTime;
    }

    public long getNextCourseStartTime() {
        return nextCourseStartTime;
    }

    public void setNextCourseStartTime(long nextCourseStartTime) {
        this.nextCourseStartTime = nextCourseStartTime;
    }

    public long getNextCourseEndTime() {
        return nextCourseEndTime;
    }

    public void setNextCourseEndTime(long nextCourseEndTime) {
        this.nextCourseEndTime = nextCourseEndTime;
    }

    public long getNextCourseId() {
        return nextCourseId;
    }

    public void setNextCourseId(long nextCourseId) {
        this.nextCourseId = nextCourseId;
    }

    public String getNextCourseName() {
        return nextCourseName == null ? "" : nextCourseName;
    }

    public void setNextCourseName(String nextCourseName) {
        this.nextCourseName = nextCourseName;
    }

    public boolean isHasTodayCourse() {
        return hasTodayCourse;
    }

    public void setHasTodayCourse(boolean hasTodayCourse) {
        this.hasTodayCourse = hasTodayCourse;
    }

    public long getTodayCourseStartTime() {
        return todayCourseStartTime;
    }

    public void setTodayCourseStartTime(long todayCourseStartTime) {
        this.todayCourseStartTime = todayCourseStartTime;
    }

    public long getTodayCourseEndTime() {
        return todayCourseEndTime;
    }

    public void setTodayCourseEndTime(long todayCourseEndTime) {
        this.todayCourseEndTime = todayCourseEndTime;
    }

    public int getTodayCourseId() {
        return todayCourseId;
    }

    public void setTodayCourseId(int todayCourseId) {
        this.todayCourseId = todayCourseId;
    }

    public String getTodayCourseName() {
        return todayCourseName == null ? "" : todayCourseName;
    }

    public void setTodayCourseName(String todayCourseName) {
        this.todayCourseName = todayCourseName;
    }

    public boolean isClassroomIsBig() {
        return classroomIsBig;
    }

    public void setClassroomIsBig(boolean classroomIsBig) {
        this.classroomIsBig = classroomIsBig;
    }

    public boolean isHandler() {
        return handler;
    }

    public void setHandler(boolean handler) {
        this.handler = handler;
    }

    public SobotBean getSobot() {
        // May return null, unlike the string getters, so callers must check before using the
        // result.
        return sobot;
    }

    public void setSobot(SobotBean sobot) {
        this.sobot = sobot;
    }

    public int getHasService() {
        return hasService;
    }

    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public String getSobotConfig() {
        return sobotConfig == null ? "" : sobotConfig;
    }

    public void setSobotConfig(String sobotConfig) {
        this.sobotConfig = sobotConfig;
    }

    public int getAgreementStatus() {
        return agreementStatus;
    }

    public void setAgreementStatus(int agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getTeachers() {
        return teachers == null ? "" : teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public int getIsStandardClass() {
        return isStandardClass;
    }

    public void setIsStandardClass(int isStandardClass) {
        this.isStandardClass = isStandardClass;
    }

    public String getBaseScheduleUuid() {
        return baseScheduleUuid == null ? "" : baseScheduleUuid;
    }

    public void setBaseScheduleUuid(String baseScheduleUuid) {
        this.baseScheduleUuid = baseScheduleUuid;
    }

    public List<TeacherInfoBean> getTeacherInfo() {
        // When the field is null, a new empty ArrayList is returned but not stored. Items added to
        // that list are lost, so a caller that wants to change the list should build one and pass
        // it to setTeacherInfo.
        if (teacherInfo == null) {
            return new ArrayList<>();
        }
        // Returns the stored list instance itself, so edits made through it change this bean,
        // including its toString, equals and hashCode results.
        return teacherInfo;
    }

    public void setTeacherInfo(List<TeacherInfoBean> teacherInfo) {
        // Stores the caller's list reference without copying, so later changes the caller makes to
        // that list show up in this bean.
        this.teacherInfo = teacherInfo;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the toString text of both beans, which covers every field toString prints,
        // including sobot and teacherInfo through their own toString. A null string prints as
        // 'null' while an empty one prints as '', so two beans whose getters both return "" can
        // still be unequal. A subclass instance also passes this instanceof check.
        if (obj instanceof ClassListBean) {
            ClassListBean bean = (ClassListBean) obj;
            return this.toString().equals(bean.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same text as equals, so equal beans always give the same hash. Any setter
        // call can change it, so a bean held in a HashSet or used as a HashMap key should not be
        // changed while stored. Each call also builds the full string again.
        return this.toString().hashCode();
    }

    public int getSuspend() {
        return suspend;
    }

    public void setSuspend(int suspend) {
        this.suspend = suspend;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the null-safe getters, so unset strings show as null. Because
        // equals and hashCode depend on this text, adding or dropping a field here changes which
        // fields count for equality.
        return "ClassListBean{" +
                "userId=" + userId +
                ", classStudentId=" + classStudentId +
                ", close=" + close +
                ", isShow=" + isShow +
                ", cs='" + cs + '\'' +
                ", orderId=" + orderId +
                ", payTime=" + payTime +
                ", skuId=" + skuId +
                ", classId=" + classId +
                ", classNo='" + classNo + '\'' +
                ", classStartTime=" + classStartTime +
                ", classStopTime=" + classStopTime +
                ", classStudentStartTime=" + classStudentStartTime +
                ", classStudentStopTime=" + classStudentStopTime +
                ", tempClass=" + tempClass +
                ", type=" + type +
                ", apCount=" + apCount +
                ", apStatus=" + apStatus +
                ", hasAllCourseStatus=" + hasAllCourseStatus +
                ", courseType=" + courseType +
                ", classTypeId=" + classTypeId +
                ", process=" + process +
                ", suspend=" + suspend +
                ", classTypeTitle='" + classTypeTitle + '\'' +
                ", classTypeCoverAppUrl='" + classTypeCoverAppUrl + '\'' +
                ", scheduleTime=" + scheduleTime +
                ", hasLiveInterview='" + hasLiveInterview + '\'' +
                ", certExam='" + certExam + '\'' +
                ", classForum='" + classForum + '\'' +
                ", classScheduleId=" + classScheduleId +
                ", classesRoomType='" + classesRoomType + '\'' +
                ", liveRoomType='" + liveRoomType + '\'' +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", dropoutStatus=" + dropoutStatus +
                ", dropOutEndDate='" + dropOutEndDate + '\'' +
                ", payTermsStatus=" + payTermsStatus +
                ", needPayNextTerms=" + needPayNextTerms +
                ", payTerms='" + payTerms + '\'' +
                ", payTermsDate=" + payTermsDate +
                ", needWaitFinanceAudit=" + needWaitFinanceAudit +
                ", nextLiveType=" + nextLiveType +
                ", todayCourseStatus=" + todayCourseStatus +
                ", hasNextCourseStartTime=" + hasNextCourseStartTime +
                ", nextCourseStartTime=" + nextCourseStartTime +
                ", nextCourseEndTime=" + nextCourseEndTime +
                ", nextCourseId=" + nextCourseId +
                ", nextCourseName='" + nextCourseName + '\'' +
                ", hasTodayCourse=" + hasTodayCourse +
                ", todayCourseStartTime=" + todayCourseStartTime +
                ", todayCourseEndTime=" + todayCourseEndTime +
                ", todayCourseId=" + todayCourseId +
                ", todayCourseName='" + todayCourseName + '\'' +
                ", classroomIsBig=" + classroomIsBig +
                ", handler=" + handler +
                ", sobot=" + sobot +
                ", hasService=" + hasService +
                ", sobotConfig='" + sobotConfig + '\'' +
                ", agreementStatus=" + agreementStatus +
                ", agreementType=" + agreementType +
                ", serviceStatus=" + serviceStatus +
                ", teachers='" + teachers + '\'' +
                ", isStandardClass=" + isStandardClass +
                ", baseScheduleUuid='" + baseScheduleUuid + '\'' +
                ", teacherInfo=" + teacherInfo +
                ", classCourseType=" + classCourseType +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same sequence the Parcel constructor reads; the flags argument is passed
        // on only to the nested sobot write.
        dest.writeLong(userId);
        dest.writeInt(classStudentId);
        dest.writeInt(close);
        dest.writeInt(isShow);
        // writeString accepts null and the matching readString returns null, so an unset string
        // stays null after the round trip rather than becoming "".
        dest.writeString(cs);
        dest.writeInt(orderId);
        dest.writeLong(payTime);
        dest.writeInt(skuId);
        dest.writeInt(classId);
        dest.writeString(classNo);
        dest.writeLong(classStartTime);
        dest.writeLong(classStopTime);
        dest.writeLong(classStudentStartTime);
        dest.writeLong(classStudentStopTime);
        dest.writeInt(tempClass);
        dest.writeInt(type);
        dest.writeInt(apCount);
        dest.writeInt(apStatus);
        dest.writeInt(hasAllCourseStatus);
        dest.writeInt(courseType);
        dest.writeInt(classTypeId);
        // Written before suspend, matching the read order in the constructor rather than the
        // declaration order.
        dest.writeInt(process);
        dest.writeInt(suspend);
        dest.writeString(classTypeTitle);
        dest.writeString(classTypeCoverAppUrl);
        dest.writeInt(scheduleTime);
        dest.writeString(hasLiveInterview);
        dest.writeString(certExam);
        dest.writeString(classForum);
        dest.writeInt(classScheduleId);
        dest.writeString(classesRoomType);
        dest.writeString(liveRoomType);
        dest.writeString(liveRoomId);
        dest.writeInt(dropoutStatus);
        dest.writeString(dropOutEndDate);
        dest.writeInt(payTermsStatus);
        // Booleans go out as one byte, 1 or 0, matching the readByte() != 0 test on the read side.
        dest.writeByte((byte) (needPayNextTerms ? 1 : 0));
        dest.writeString(payTerms);
        dest.writeLong(payTermsDate);
        dest.writeByte((byte) (needWaitFinanceAudit ? 1 : 0));
        dest.writeInt(nextLiveType);
        dest.writeInt(todayCourseStatus);
        dest.writeByte((byte) (hasNextCourseStartTime ? 1 : 0));
        dest.writeLong(nextCourseStartTime);
        dest.writeLong(nextCourseEndTime);
        dest.writeLong(nextCourseId);
        dest.writeString(nextCourseName);
        dest.writeByte((byte) (hasTodayCourse ? 1 : 0));
        dest.writeLong(todayCourseStartTime);
        dest.writeLong(todayCourseEndTime);
        dest.writeInt(todayCourseId);
        dest.writeString(todayCourseName);
        dest.writeByte((byte) (classroomIsBig ? 1 : 0));
        dest.writeByte((byte) (handler ? 1 : 0));
        // Records the object's class name before its contents so readParcelable can find the right
        // creator; a null sobot is accepted and comes back as null.
        dest.writeParcelable(sobot, flags);
        dest.writeInt(hasService);
        dest.writeString(sobotConfig);
        dest.writeInt(agreementStatus);
        dest.writeInt(agreementType);
        dest.writeInt(serviceStatus);
        dest.writeString(teachers);
        dest.writeInt(isStandardClass);
        dest.writeString(baseScheduleUuid);
        // Writes the list size and then each TeacherInfoBean; a null list is written as a marker
        // that createTypedArrayList turns back into null.
        dest.writeTypedList(teacherInfo);
        // Must stay the final write so it lines up with the final read in the Parcel constructor.
        dest.writeInt(classCourseType);
    }
}
