/*
 * Mutable holder for one course video entry, grouping class, room, video and lecture identifiers
 * with timing and teacher data and a nested CourseLecture. Several fields share a declaration
 * line, but each still has its own getter and setter. Only getTeacherName maps null to an empty
 * string; every other String getter returns the stored value, which may be null. Unlike the
 * CourseLecture it holds, this class is not Serializable.
 */
package com.evdanix.ai_class.entity;

public class CourseVideoBean {
    /**
     * getCourseLecture hands back the same object that was set, so changes made through it are
     * seen by this bean; it stays null until set.
     */
    private CourseLecture courseLecture;
    /**
     * classDate is a long here, unlike the String classDate in CourseExtraInfoBean.
     */
    private long classDate;
    /**
     * authorityUserId is an int here, while CourseExtraInfoBean keeps it as a String; all of these
     * ints read 0 until set.
     */
    private int classId, type, courseType,playType,authorityUserId;
    private String liveRoomId, ccLiveId, ccPlaybackId, videoId;
    /**
     * videoLength here is independent of courseLecture's videoLength; setting one does not update
     * the other.
     */
    private String pptUrl, lectureId, teacherName, videoLength, classroomType, ccRoomId, ccDownLoadId;
    /**
     * startTime and endTime are Strings while classDate is a long, so no arithmetic is done
     * between them here.
     */
    private String classType, startTime, endTime,playPass;

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public void setAuthorityUserId(int authorityUserId) {
        this.authorityUserId = authorityUserId;
    }

    /**
     * Returns "" instead of null; this is the only such fallback in this class.
     */
    public String getTeacherName() {
        return teacherName == null ? "" : teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public void setCcLiveId(String ccLiveId) {
        this.ccLiveId = ccLiveId;
    }

    public String getCcPlaybackId() {
        return ccPlaybackId;
    }

    public void setCcPlaybackId(String ccPlaybackId) {
        this.ccPlaybackId = ccPlaybackId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public CourseLecture getCourseLecture() {
        return courseLecture;
    }

    public void setCourseLecture(CourseLecture courseLecture) {
        this.courseLecture = courseLecture;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public String getLectureId() {
        return lectureId;
    }

    public void setLectureId(String lectureId) {
        this.lectureId = lectureId;
    }

    public String getClassroomType() {
        return classroomType;
    }

    public void setClassroomType(String classroomType) {
        this.classroomType = classroomType;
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

    public long getClassDate() {
        return classDate;
    }

    public void setClassDate(long classDate) {
        this.classDate = classDate;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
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

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public void setCcRoomId(String ccRoomId) {
        this.ccRoomId = ccRoomId;
    }

    public String getCcDownLoadId() {
        return ccDownLoadId;
    }

    public void setCcDownLoadId(String ccDownLoadId) {
        this.ccDownLoadId = ccDownLoadId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public void setPlayPass(String playPass) {
        this.playPass = playPass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}
