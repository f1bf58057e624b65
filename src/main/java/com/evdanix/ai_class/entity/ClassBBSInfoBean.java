package com.evdanix.ai_class.entity;

/**
 * Holds an open time and a close time as two longs with accessors; nothing checks that the close
 * time comes after the open time.
 */
public class ClassBBSInfoBean {

    private long openDate;
    private long closeDate;

    public long getOpenDate() {
        return openDate;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(long closeDate) {
        this.closeDate = closeDate;
    }

}
