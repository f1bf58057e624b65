/*
 * Describes one lecture as plain data: its course, chapter and dicCodeId, name and order, four
 * separate video id strings, handouts and video URLs, a type, the user id with progress and video
 * position, length and size strings, and a study count. Every field is public, so code may bypass
 * the getters and setters. Both routes touch the same storage, and nothing is validated or
 * derived.
 */
package com.evdanix.videotransfer.entity;

public class Lecture {
    /**
     * A primitive long, so it can never be null; a Lecture made with the no-argument constructor
     * has id 0.
     */
    public long id;
    public int courseId;
    public int chapterId;
    public int dicCodeId;
    public String lectureName;
    public int lectureOrder;
    /**
     * videoId, ccVideoId, lsUuId and lsVideoId are four unrelated strings here; no member chooses
     * between them or keeps them consistent, so any can be null while the others are set.
     */
    public String videoId;
    public String ccVideoId;
    public String lsUuId;
    public String lsVideoId;
    public String lectureHandoutsUrl;
    public int type;
    public int userId;
    public int progress;
    /**
     * progress and videoPosition are plain ints with no range check; setProgress(150) or a
     * negative position is stored as given.
     */
    public int videoPosition;
    /**
     * videoLength and videoSize are kept as strings, not numbers, so a caller needing arithmetic
     * must parse them and handle null or malformed text itself.
     */
    public String videoLength;
    public String videoSize;
    public int studyNum;
    public String videoUrl;

    /**
     * Assigns all 19 arguments to the fields of the same name. Argument order must match exactly,
     * since several neighbours share a type; swapping courseId with chapterId compiles without
     * error.
     */
    public Lecture(long id, int courseId, int chapterId, int dicCodeId, String lectureName, int lectureOrder, String videoId, String ccVideoId, String lsUuId, String lsVideoId, String lectureHandoutsUrl, int type, int userId, int progress, int videoPosition, String videoLength, String videoSize, int studyNum, String videoUrl) {
        this.id = id;
        this.courseId = courseId;
        this.chapterId = chapterId;
        this.dicCodeId = dicCodeId;
        this.lectureName = lectureName;
        this.lectureOrder = lectureOrder;
        this.videoId = videoId;
        this.ccVideoId = ccVideoId;
        this.lsUuId = lsUuId;
        this.lsVideoId = lsVideoId;
        this.lectureHandoutsUrl = lectureHandoutsUrl;
        this.type = type;
        this.userId = userId;
        this.progress = progress;
        this.videoPosition = videoPosition;
        this.videoLength = videoLength;
        this.videoSize = videoSize;
        this.studyNum = studyNum;
        this.videoUrl = videoUrl;
    }

    /**
     * Leaves ids and counters at 0 and every string at null until set.
     */
    public Lecture() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCcVideoId() {
        return this.ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public String getLsUuId() {
        return this.lsUuId;
    }

    public void setLsUuId(String lsUuId) {
        this.lsUuId = lsUuId;
    }

    public String getLsVideoId() {
        return this.lsVideoId;
    }

    public void setLsVideoId(String lsVideoId) {
        this.lsVideoId = lsVideoId;
    }

    public String getLectureHandoutsUrl() {
        return this.lectureHandoutsUrl;
    }

    public void setLectureHandoutsUrl(String lectureHandoutsUrl) {
        this.lectureHandoutsUrl = lectureHandoutsUrl;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getVideoPosition() {
        return this.videoPosition;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getStudyNum() {
        return this.studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
