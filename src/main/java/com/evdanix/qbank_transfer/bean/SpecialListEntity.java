/*
 * Plain bean for one special-practice item and the user's statistics on it. Each setter stores its
 * argument as given, with no range checks, and each getter returns the stored value.
 */
package com.evdanix.qbank_transfer.bean;

import java.util.ArrayList;

/**
 * 专项练习
 */
public class SpecialListEntity {
    private long id;
    private String name;
    /**
     * accuracy and lastAccuracy are unbounded doubles. Nothing here fixes whether they are
     * fractions or percentages, so display code must follow whatever the data source supplies.
     */
    private double accuracy;
    private double lastAccuracy;
    private int doCount;
    /**
     * hotDegree and proportion are stored as received, with no ordering or normalisation applied.
     */
    private int hotDegree;
    private double proportion;
    private int lastDoStatus;
    /**
     * A String, unlike the long id, so it is null until set. Callers should treat null as "no
     * earlier attempt recorded" only after checking lastDoStatus.
     */
    private String lastDoUserPaperId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getLastAccuracy() {
        return lastAccuracy;
    }

    public void setLastAccuracy(double lastAccuracy) {
        this.lastAccuracy = lastAccuracy;
    }

    public int getDoCount() {
        return doCount;
    }

    public void setDoCount(int doCount) {
        this.doCount = doCount;
    }

    public int getHotDegree() {
        return hotDegree;
    }

    public void setHotDegree(int hotDegree) {
        this.hotDegree = hotDegree;
    }

    public double getProportion() {
        return proportion;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public void setLastDoStatus(int lastDoStatus) {
        this.lastDoStatus = lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public void setLastDoUserPaperId(String lastDoUserPaperId) {
        this.lastDoUserPaperId = lastDoUserPaperId;
    }
}
