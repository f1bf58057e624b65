/*
 * Saves what a user received through a share: adminId, comId, userId, a share token and a price.
 * Setters return this for chaining, and the token and price getters return "" instead of null. The
 * fields match the last five of ShareLockEntity, but the two classes share no type, so neither can
 * be passed where the other is expected.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * des:分享，保存用户领取信息
 */
public class UserReceiveTokenEntity implements Serializable {
    private int adminId;
    private int comId;
    private int userId;
    private String shareToken;
    private String price;

    public int getAdminId() {
        return adminId;
    }

    public UserReceiveTokenEntity setAdminId(int adminId) {
        this.adminId = adminId;
        return this;
    }

    public int getComId() {
        return comId;
    }

    public UserReceiveTokenEntity setComId(int comId) {
        this.comId = comId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public UserReceiveTokenEntity setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public String getShareToken() {
        return shareToken == null ? "" : shareToken;
    }

    public UserReceiveTokenEntity setShareToken(String shareToken) {
        this.shareToken = shareToken;
        return this;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public UserReceiveTokenEntity setPrice(String price) {
        this.price = price;
        return this;
    }
}
