package com.evdanix.qbank.bean.report;

/**
 * One row of the mock-exam rank list (missing class, written from QbankMockRankListShareAdapter):
 * head picture, name, rank, score, time used in seconds, user id and VIP flag (1 = VIP).
 */
public class MockListUserInfoVo {
    private String picUrl;
    private String username;
    private int rank;
    private double score;
    private long time;
    private long userId;
    private int vip;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
