/*
 * A plain data object for one stored notice. It has a nullable Long key and primitive and string
 * fields, each paired with a getter and setter. The DAO fills it through the full constructor or
 * the setters, and it writes it back out through the getters. It implements Serializable, so it
 * can be put into a Bundle or Intent extra.
 */
package com.evdanix.notice.model;

import java.io.Serializable;

/**
 * A notice or push message: its kind (type) and targets (typeContent, typeContent2, originalId),
 * title, image, SKU, validity and whether it has been shown; stored in the notice database.
 */
public class JpushMessageEntity implements Serializable {

    /**
     * This stays null until the entity is stored. After an insert the DAO sets it to the row id.
     */
    private Long id;
    private int type;
    private int status;
    private int sku;
    private int appId;
    private String title;
    private String typeContent;
    private String typeContent2;
    private String image;
    private int readState;
    private long readTime;
    private int deleteState;
    private long createTime;
    private long endTime;
    private String userId;
    private int platform;
    private int showCount;
    /**
     * This is stored as 1 or 0 in the IS_SHOW column.
     */
    private boolean isShow;
    private int notificationId;
    /**
     * This field, like the other String fields, may be null; its column allows NULL.
     */
    private String originalId;

    /**
     * This leaves id, every String field and the key null, each int and long 0, and isShow false.
     */
    public JpushMessageEntity() {
    }

    /**
     * The parameter order is the column order, and readEntity passes cursor values in exactly this
     * order. Many neighbouring parameters are both int, such as type, status, sku and appId.
     * Swapping two of them still compiles, but the values end up in the wrong fields.
     */
    public JpushMessageEntity(Long id, int type, int status, int sku, int appId, String title, String typeContent, String typeContent2, String image, int readState, long readTime, int deleteState, long createTime, long endTime, String userId, int platform, int showCount, boolean isShow, int notificationId, String originalId) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.sku = sku;
        this.appId = appId;
        this.title = title;
        this.typeContent = typeContent;
        this.typeContent2 = typeContent2;
        this.image = image;
        this.readState = readState;
        this.readTime = readTime;
        this.deleteState = deleteState;
        this.createTime = createTime;
        this.endTime = endTime;
        this.userId = userId;
        this.platform = platform;
        this.showCount = showCount;
        this.isShow = isShow;
        this.notificationId = notificationId;
        this.originalId = originalId;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO calls this after an insert to store the new row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public String getTypeContent2() {
        return typeContent2;
    }

    public void setTypeContent2(String typeContent2) {
        this.typeContent2 = typeContent2;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    /**
     * The DAO reads the IS_SHOW column value through this getter.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }
}
