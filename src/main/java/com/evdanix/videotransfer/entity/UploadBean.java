/*
 * Holds one user's record for a lecture: user, sku, app type and course ids, a title, lecture and
 * chapter ids, names and orders, two progress strings, a length string, two int markers and two
 * time values. Getters and setters pass values straight through with no checks. videoLength is
 * also public, so it can be written directly. Nothing here converts between the string and numeric
 * forms.
 */
package com.evdanix.videotransfer.entity;

public class UploadBean {
    /**
     * Boxed Long, null after the no-argument constructor, while every other numeric field starts
     * at 0.
     */
    private Long id;
    private int userId;
    private int skuId;
    private int appType;
    private int courseId;
    private String title;
    private long lectureId;
    private String lectureName;
    private int lectureOrder;
    private String chapterName;
    private int chapterOrder;
    /**
     * progress and timeProgress are strings, unlike the int progress in the other entities, so
     * values copied across must be converted by the caller.
     */
    private String progress;
    private String timeProgress;
    /**
     * The only public field in this class: code may read or write it directly as well as through
     * getVideoLength and setVideoLength.
     */
    public String videoLength;
    /**
     * isFinish and isUpdate are ints, not booleans, and any int is accepted; their getters keep
     * the getIs prefix.
     */
    private int isFinish;
    private int isUpdate;
    /**
     * updateTime is a long while watchDate is a string; the class stores both as given and never
     * derives one from the other.
     */
    private long updateTime;
    private String watchDate;

    /**
     * Assigns all 18 arguments to the fields of the same name with no validation; adjacent int and
     * String parameters can be swapped without a compile error.
     */
    public UploadBean(Long id, int userId, int skuId, int appType, int courseId, String title, long lectureId, String lectureName, int lectureOrder, String chapterName, int chapterOrder, String progress, String timeProgress, String videoLength, int isFinish, int isUpdate, long updateTime, String watchDate) {
        this.id = id;
        this.userId = userId;
        this.skuId = skuId;
        this.appType = appType;
        this.courseId = courseId;
        this.title = title;
        this.lectureId = lectureId;
        this.lectureName = lectureName;
        this.lectureOrder = lectureOrder;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.progress = progress;
        this.timeProgress = timeProgress;
        this.videoLength = videoLength;
        this.isFinish = isFinish;
        this.isUpdate = isUpdate;
        this.updateTime = updateTime;
        this.watchDate = watchDate;
    }

    public UploadBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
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

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getProgress() {
        return this.progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTimeProgress() {
        return this.timeProgress;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getWatchDate() {
        return this.watchDate;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }
}
