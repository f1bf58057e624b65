package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * Posted by one class's cached-content screens: state tells the action (edit, select all, delete, selection changed).
 */
public class MyClassRecordEventBean {
    private int state;

    public MyClassRecordEventBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
