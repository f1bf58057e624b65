package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * Posted to the finished tab of the offline cache: state tells the action (edit, select, delete).
 */
public class FinishDownloadEventBean {
    private int state;

    public FinishDownloadEventBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
