/*
 * Bundles the data describing one course session: schedule and lecture ids, room and video ids,
 * timing strings, player flags and teacher data. Every field is public and also has a getter and
 * setter. Most String getters turn null into an empty string, while getPlayPass, getExamPoints,
 * getCourseLectureId and getOrderId return the stored value unchanged. Reading a public field
 * directly skips that null handling, so code that needs the empty-string guarantee has to go
 * through the getters. Being Serializable, an instance can be passed whole through Java
 * serialization, and all of its fields take part.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

public class CourseExtraInfoBean implements Serializable {

    /**
     * Example: if ccLiveId is never set, the field is null but getCcLiveId returns "".
     */
    public String ccLiveId;//k K系大直播

    /**
     * getPlayPass has no null fallback, so it may return null.
     */
    public String playPass;
    public String liveRoomSignature;
    /**
     * classDate is kept as a String here, while CourseVideoBean and MockExamBean hold classDate as
     * a long; nothing here converts between them.
     */
    public String classDate;//课程上课日期

    /**
     * startTime and endTime are unparsed Strings; their getters only replace null with "".
     */
    public String startTime;
    public String endTime;

    /**
     * Numeric codes default to 0 when unset, and no setter limits their range.
     */
    public int type;
    public int playType;
    public String classType;

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    /**
     * The getter and setter above read and write this field; Java allows the declaration to follow
     * them.
     */
    public int courseType;//尖端课标识
    public String authorityUserId;
    public String teacherName;
    public String transNum;
    /**
     * Any int can be stored; only the three listed values are described.
     */
    public int ai;//[0->普通bsp，1->在线答疑bsp，2->有在线答疑功能非bsp]PPT
    /**
     * playerType is an int here but a String in CourseLecture, so values copied between the two
     * need an explicit conversion.
     */
    public int playerType;//[0:保利威视 1:techsnable]
    /**
     * getOrderId returns this field unchanged, possibly null.
     */
    public String orderId;

    public String getExamPoints() {
        return examPoints;
    }

    public void setExamPoints(String examPoints) {
        this.examPoints = examPoints;
    }

    /**
     * examPoints is a single String that is not parsed here; getExamPoints returns it unchanged,
     * possibly null.
     */
    public String examPoints;
    /**
     * Defaults to 0 when not set.
     */
    public int dataTransmissionDuration;

    /**
     * scheduleId and baseScheduleId are independent ints; neither is filled from the other.
     */
    public int scheduleId;// '等同于classScheduleId',
    public int baseScheduleId;//"基础班Id",
    public String scheduleUuid;// '课程表uuid,外部课程给此值判断',
    public String scheduleLectureName;//'课节名称',
    public String scheduleLectureUuid;//'外部课程课节Uuid',
    /**
     * The int ids in this group default to 0 when unset, and their getters report that 0 as is.
     */
    public int baseScheduleLectureId;// '课节id(大班课节)/classChapterId（外部课程课节）',
    public int scheduleChapterId;//外部课程的结束直播id,代表课节下的视频id
    public int baseScheduleChapterId;//外部课程的直播id,代表课节下的视频id
    public String scheduleChapterName;
    public String liveRoomId;//直播id
    public String videoId;
    /**
     * courseLectureId is the only schedule-related String here whose getter does not map null to
     * "".
     */
    public String courseLectureId;
    /**
     * videoLength is a String, so its format is whatever the caller stored.
     */
    public String videoLength;

    public String getCcLiveId() {
        return ccLiveId == null ? "" : ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature == null ? "" : liveRoomSignature;
    }

    public void setLiveRoomSignature(String liveRoomSignature) {
        this.liveRoomSignature = liveRoomSignature;
    }

    public String getClassDate() {
        return classDate == null ? "" : classDate;
    }

    public void setClassDate(String classDate) {
        this.classDate = classDate;
    }

    public String getStartTime() {
        return startTime == null ? "" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getClassType() {
        return classType == null ? "" : classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getAuthorityUserId() {
        return authorityUserId == null ? "" : authorityUserId;
    }

    public void setAuthorityUserId(String authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTransNum() {
        return transNum == null ? "" : transNum;
    }

    public void setTransNum(String transNum) {
        this.transNum = transNum;
    }

    public int getAi() {
        return ai;
    }

    public void setAi(int ai) {
        this.ai = ai;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getBaseScheduleId() {
        return baseScheduleId;
    }

    public void setBaseScheduleId(int baseScheduleId) {
        this.baseScheduleId = baseScheduleId;
    }

    public String getScheduleUuid() {
        return scheduleUuid == null ? "" : scheduleUuid;
    }

    public void setScheduleUuid(String scheduleUuid) {
        this.scheduleUuid = scheduleUuid;
    }

    public String getScheduleLectureName() {
        return scheduleLectureName == null ? "" : scheduleLectureName;
    }

    public void setScheduleLectureName(String scheduleLectureName) {
        this.scheduleLectureName = scheduleLectureName;
    }

    public String getScheduleLectureUuid() {
        return scheduleLectureUuid == null ? "" : scheduleLectureUuid;
    }

    public void setScheduleLectureUuid(String scheduleLectureUuid) {
        this.scheduleLectureUuid = scheduleLectureUuid;
    }

    public int getBaseScheduleLectureId() {
        return baseScheduleLectureId;
    }

    public void setBaseScheduleLectureId(int baseScheduleLectureId) {
        this.baseScheduleLectureId = baseScheduleLectureId;
    }

    public int getScheduleChapterId() {
        return scheduleChapterId;
    }

    public void setScheduleChapterId(int scheduleChapterId) {
        this.scheduleChapterId = scheduleChapterId;
    }

    public int getBaseScheduleChapterId() {
        return baseScheduleChapterId;
    }

    public void setBaseScheduleChapterId(int baseScheduleChapterId) {
        this.baseScheduleChapterId = baseScheduleChapterId;
    }

    public String getScheduleChapterName() {
        return scheduleChapterName == null ? "" : scheduleChapterName;
    }

    public void setScheduleChapterName(String scheduleChapterName) {
        this.scheduleChapterName = scheduleChapterName;
    }

    public String getLiveRoomId() {
        return liveRoomId == null ? "" : liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getVideoId() {
        return videoId == null ? "" : videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCourseLectureId() {
        return courseLectureId;
    }

    public void setCourseLectureId(String courseLectureId) {
        this.courseLectureId = courseLectureId;
    }

    public String getVideoLength() {
        return videoLength == null ? "" : videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getDataTransmissionDuration() {
        return dataTransmissionDuration;
    }

    public void setDataTransmissionDuration(int dataTransmissionDuration) {
        this.dataTransmissionDuration = dataTransmissionDuration;
    }
}
