package com.evdanix.duia_offline.ui.cet4.offlinecache.other;

/**
 * Posted by the downloading screens: state tells the action (e.g. 3 start all, 4/8/9 delete of a kind, 6/7 select changes, 10 item toggled, 11 pause all); source is the page that posted it.
 */
public class DownloadingEventBean {
    private int state;
    private int source;

    public DownloadingEventBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
