/*
 * Keeps schedule values for one item: an int status, two int percentages and a string serial
 * number. Setters store values without checking, so the percentages are not clamped to 0–100. The
 * ints default to 0, and only the serial-number getter replaces null, returning "".
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * des:日程信息登录实体类
 */
public class ScheduleUserInfoBean implements Serializable {
     int cwStatus;//课件状态
     int watchPercentage; //观看时间百分比
     int homeEndPercentage; //作业截止时间百分比
     String lectureSerialNum;//课件编号

    public String getLectureSerialNum() {
        return lectureSerialNum == null ? "" : lectureSerialNum;
    }

    public void setLectureSerialNum(String lectureSerialNum) {
        this.lectureSerialNum = lectureSerialNum;
    }

    public int getCwStatus() {
        return cwStatus;
    }

    public void setCwStatus(int cwStatus) {
        this.cwStatus = cwStatus;
    }

    public int getWatchPercentage() {
        return watchPercentage;
    }

    public void setWatchPercentage(int watchPercentage) {
        this.watchPercentage = watchPercentage;
    }

    public int getHomeEndPercentage() {
        return homeEndPercentage;
    }

    public void setHomeEndPercentage(int homeEndPercentage) {
        this.homeEndPercentage = homeEndPercentage;
    }
}
