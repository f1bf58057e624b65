/*
 * Holds share-lock data: the five fields also found in UserReceiveTokenEntity plus classCourseType
 * and userShare. Each setter returns this, so values can be chained, for example new
 * ShareLockEntity().setUserId(7).setShareToken(t). The two string getters replace null with "",
 * while the int fields read 0 until set.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * des:分享锁ENtity
 */
public class ShareLockEntity implements Serializable {
    private int classCourseType;
    private int userShare;
    private int adminId;
    private int comId;
    private int userId;
    private String shareToken;
    /**
     * price is kept as a String, not a number, so it is returned exactly as stored and callers
     * must parse it themselves.
     */
    private String price;

    public int getClassCourseType() {
        return classCourseType;
    }

    public ShareLockEntity setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
        return this;
    }

    public int getUserShare() {
        return userShare;
    }

    public ShareLockEntity setUserShare(int userShare) {
        this.userShare = userShare;
        return this;
    }

    public int getAdminId() {
        return adminId;
    }

    public ShareLockEntity setAdminId(int adminId) {
        this.adminId = adminId;
        return this;
    }

    public int getComId() {
        return comId;
    }

    public ShareLockEntity setComId(int comId) {
        this.comId = comId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public ShareLockEntity setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public String getShareToken() {
        return shareToken == null ? "" : shareToken;
    }

    public ShareLockEntity setShareToken(String shareToken) {
        this.shareToken = shareToken;
        return this;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public ShareLockEntity setPrice(String price) {
        this.price = price;
        return this;
    }
}
