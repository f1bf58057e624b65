/*
 * Describes one room participant as a mutable Serializable bean: identity, role and platform,
 * request and publish times kept as strings, a nullable avatar and stream id, status ints,
 * permission flags, a UserSetting, and cup and flower counters. Two users are equal when their
 * userId strings are equal, whatever the other fields hold, so a set or map keyed by CCUser keeps
 * one entry per userId. The cup and flower setters add to a running count instead of overwriting
 * it.
 */
package com.bokecc.sskt.base.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class CCUser implements Serializable {

    private String userId;
    private String userName;
    private String userIp;
    private int platForm;
    private int userRole;
    private boolean lock;
    private String requestTime;
    private String publishTime;
    @Nullable
    private String userAvatar;
    @Nullable
    private String streamId;
    private String socketId;

    private int lianmaiStatus; //连麦状态
    /**
     * lianmaiStatusPre is a separate field from lianmaiStatus and starts at 0; nothing in this
     * class copies one into the other.
     */
    private int lianmaiStatusPre = 0;
    private boolean upmai = false;//是否允许上麦
    private boolean downmai = false;//是否允许下麦
    private UserSetting userSetting;

    private boolean sendFlower = false;
    private boolean sendCup = false;
    private int custom = 0;
    private int cupIndex = 0;
    /**
     * cupCount and flowerCount have no getters; their values are exposed only through cupIndex and
     * flowerIndex, which always equal them after a setter call.
     */
    private int cupCount = 0;
    private int flowerCount = 0;
    private int flowerIndex = 0;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public int getUserRole() {
        return userRole;
    }

    @Nullable
    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(@Nullable String streamId) {
        this.streamId = streamId;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @Nullable
    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(@Nullable String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getLianmaiStatusPre() {
        return lianmaiStatusPre;
    }

    /**
     * Despite its parameter name, this writes lianmaiStatusPre, not lianmaiStatus.
     */
    public void setLianmaiStatusPre(int lianmaiStatus) {
        this.lianmaiStatusPre = lianmaiStatus;
    }

    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSocketId() {
        return socketId;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public boolean isUpmai() {
        return upmai;
    }

    public void setUpmai(boolean upmai) {
        this.upmai = upmai;
    }

    public boolean isDownmai() {
        return downmai;
    }

    public void setDownmai(boolean downmai) {
        this.downmai = downmai;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only userId, so userId must be non-null before instances are compared or
        // put in hash collections, since both methods call methods on it.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CCUser user = (CCUser) o;
        return userId.equals(user.userId);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps hash-based collections
        // consistent with equals.
        return userId.hashCode();
    }

    public void setSendCup(boolean sendCup) {
        this.sendCup = sendCup;
    }

    public boolean getSendCup() {
        return sendCup;
    }

    public void setSendFlower(boolean sendFlower) {
        this.sendFlower = sendFlower;
    }

    public boolean getSendFlower() {
        return sendFlower;
    }

    /**
     * Adds the argument to cupCount, or adds 1 when the argument is 0 or negative, then copies the
     * total into cupIndex. For example, calls with 3 and then 0 leave both at 4. There is no
     * reset.
     */
    public void setCupIndex(int cupCountTmp) {
        if (cupCountTmp > 0) {
            this.cupCount += cupCountTmp;
        } else {
            this.cupCount += 1;
        }
        this.cupIndex = this.cupCount;
    }

    public int getCupIndex() {
        return cupIndex;
    }

    /**
     * Same rule as setCupIndex: a positive argument is added, anything else counts as 1, and
     * flowerIndex is set to the new total.
     */
    public void setFlowerIndex(int flowerCountTmp) {
        if (flowerCountTmp > 0) {
            this.flowerCount += flowerCountTmp;
        } else {
            this.flowerCount += 1;
        }
        this.flowerIndex = this.flowerCount;
    }

    public int getFlowerIndex() {
        return flowerIndex;
    }

    public int getCustom() {
        return custom;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }
}
