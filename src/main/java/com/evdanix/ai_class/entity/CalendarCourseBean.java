/*
 * Holds one scheduled lesson as plain mutable fields. Each field has a getter and a setter that
 * store and return values unchanged, null strings included, with no checks. The fields cover the
 * lesson's identifiers, a millisecond date with separate time-of-day strings, live-room and video
 * identifiers, a status code and a block of standard-product identifiers. Lists of these beans are
 * grouped per day by CalendarDayCourseBean or carried as one flat list by CalendarDayDataBean, and
 * toString prints every field.
 */
package com.evdanix.ai_class.entity;

public class CalendarCourseBean {
    private String classTypeName;
    /**
     * Kept separate from courseId below; both are ints set independently, and nothing here keeps
     * them consistent.
     */
    private int classId;//课程id
    private int chapterId;//大纲id
    private String chapterName; //大纲名称
    private int courseId;//zt_class_course 课程id
    private String courseName; //课程名称
    /**
     * Stored as a long because a millisecond count overflows int after 2,147,483,647 ms, about
     * 24.8 days. The time of day is not part of this value; it lives in startTime and endTime.
     */
    private long classDate;//上课日期，毫秒数
    /**
     * Held as text, so any time arithmetic or ordering needs parsing first, and nothing checks
     * that endTime falls after startTime.
     */
    private String startTime; //课程开始时间（时分）
    private String endTime;  //课程结束时间（时分）
    private String liveRoomId;//直播室id
    private String videoId;//视频课id
    private String classRoomType;//直播课类型：CC、欢太（ht，有直播课）、凌鲨（ls，需要先弹窗选择欢太和凌鲨）
    private int teacherId;//授课老师id
    /**
     * Only 0 and 1 are described, yet any int is accepted; a bean whose type is never set reads 0,
     * the same as the first described kind.
     */
    private int type;//课程类型，0直播课，1视频课
    private String ccRoomId;//cc平台room_id：向cc平台请求参数时需要的
    /**
     * The described codes are not contiguous (5, 6, 7, 11, 12), and an unset field reads 0, which
     * matches none of them, so callers need a default branch.
     */
    private int state;//课程上课状态，5未开课或者未下课，6已下课，7错过（无回放）,11跳跃错过，12休息日
    /**
     * Declared as Object, so a caller must check the runtime type before casting, and toString
     * shows whatever the held object's own toString returns.
     */
    private Object classSource;//直播课预计参数，参考LiveCourseBean
    /**
     * When this is false, the standard IDs below still read 0 and the serial strings read null
     * unless set, since nothing here links them to this flag.
     */
    private boolean standardClass;//是否是ai课改数据。true  是ai课改数据。false
    private String scheduleSerialNum;//标品课程唯一标识
    private int standardScheduleId;//标品课程ID
    private int standardChapterId;//标品章节ID
    private int standardLectureId;//标品小节ID
    /**
     * The accessors are getEctureSerialNum and setEctureSerialNum, so getter-based bean tools see
     * the property under this exact name.
     */
    private String ectureSerialNum;//标品小节唯一识别码
    private boolean ai;//是否是ai课  true是  false 不是


    public String getClassTypeName() {
        return classTypeName;
    }

    public void setClassTypeName(String classTypeName) {
        this.classTypeName = classTypeName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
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

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getClassRoomType() {
        return classRoomType;
    }

    public void setClassRoomType(String classRoomType) {
        this.classRoomType = classRoomType;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getClassSource() {
        return classSource;
    }

    public void setClassSource(Object classSource) {
        this.classSource = classSource;
    }

    public boolean isStandardClass() {
        return standardClass;
    }

    public void setStandardClass(boolean standardClass) {
        this.standardClass = standardClass;
    }

    public String getScheduleSerialNum() {
        return scheduleSerialNum;
    }

    public void setScheduleSerialNum(String scheduleSerialNum) {
        this.scheduleSerialNum = scheduleSerialNum;
    }

    public int getStandardScheduleId() {
        return standardScheduleId;
    }

    public void setStandardScheduleId(int standardScheduleId) {
        this.standardScheduleId = standardScheduleId;
    }

    public int getStandardChapterId() {
        return standardChapterId;
    }

    public void setStandardChapterId(int standardChapterId) {
        this.standardChapterId = standardChapterId;
    }

    public int getStandardLectureId() {
        return standardLectureId;
    }

    public void setStandardLectureId(int standardLectureId) {
        this.standardLectureId = standardLectureId;
    }

    public String getEctureSerialNum() {
        return ectureSerialNum;
    }

    public void setEctureSerialNum(String ectureSerialNum) {
        this.ectureSerialNum = ectureSerialNum;
    }

    public boolean isAi() {
        return ai;
    }

    public void setAi(boolean ai) {
        this.ai = ai;
    }

    @Override
    public String toString() {
        // Concatenates all 24 fields in declaration order; strings are wrapped in single quotes
        // while numbers and booleans are not, so classId 3 appears as classId=3 and a null
        // courseName as courseName='null'.
        return "CalendarCourseBean{" +
                "classTypeName='" + classTypeName + '\'' +
                ", classId=" + classId +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", courseId=" + courseId +
                ", courseName='" + courseName + '\'' +
                ", classDate=" + classDate +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", liveRoomId='" + liveRoomId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", classRoomType='" + classRoomType + '\'' +
                ", teacherId=" + teacherId +
                ", type=" + type +
                ", ccRoomId='" + ccRoomId + '\'' +
                ", state=" + state +
                ", classSource=" + classSource +
                ", standardClass=" + standardClass +
                ", scheduleSerialNum='" + scheduleSerialNum + '\'' +
                ", standardScheduleId=" + standardScheduleId +
                ", standardChapterId=" + standardChapterId +
                ", standardLectureId=" + standardLectureId +
                ", ectureSerialNum='" + ectureSerialNum + '\'' +
                ", ai=" + ai +
                '}';
    }
}
