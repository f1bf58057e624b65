/*
 * Holds the user's count of questions done and accuracy, plus a start and an end time, as plain
 * fields.
 */
package com.evdanix.qbank.bean.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Questions done and accuracy of the user; maintenance start/end time.
 */
public class HomeUserInfoEntity {
    private int doTitleCount;
    /**
     * accuracy is a double kept as given; this class does not compute it from doTitleCount.
     */
    private double accuracy;
    /**
     * startTime and endTime are strings and are not parsed here.
     */
    private String startTime;
    private String endTime;

    public int getDoTitleCount() {
        return doTitleCount;
    }

    public void setDoTitleCount(int doTitleCount) {
        this.doTitleCount = doTitleCount;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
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
}
