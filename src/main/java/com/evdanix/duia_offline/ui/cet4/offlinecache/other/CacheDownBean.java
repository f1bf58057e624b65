/*
 * Plain data holder for one row of the cached-items list. Every field has a getter and setter with
 * no checks or derived values, so any combination of type, ids and counts can be stored.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * One row of the finished tab: a class, a transferred course, a mock exam or a PDF set, with how many
 * items of each kind are cached (cacheType 1 class, 2 transferred course video, 3 mock, ...).
 */
public class CacheDownBean {
    private int cacheType;
    /**
     * The item id is kept as text, unlike the numeric class, course and SKU ids below.
     */
    private String itemID;
    private String itemName;
    private String itemImg;
    private int classId;
    private int classType;
    private int courseId;
    private int skuId;
    private String skuName;
    /**
     * Each count field holds how many cached items of its own kind belong to this row. They
     * default to 0, and nothing here ties them to cacheType.
     */
    private int countVideo;
    private int countCourse;
    private int countTextbook;
    private int countTk;
    /**
     * Defaults to false for a new row and is read through getOnCheck.
     */
    private boolean onCheck;

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getCountVideo() {
        return countVideo;
    }

    public void setCountVideo(int countVideo) {
        this.countVideo = countVideo;
    }

    public int getCountCourse() {
        return countCourse;
    }

    public void setCountCourse(int countCourse) {
        this.countCourse = countCourse;
    }

    public int getCountTextbook() {
        return countTextbook;
    }

    public void setCountTextbook(int countTextbook) {
        this.countTextbook = countTextbook;
    }

    public int getCountTk() {
        return countTk;
    }

    public void setCountTk(int countTk) {
        this.countTk = countTk;
    }

    public boolean getOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }
}
