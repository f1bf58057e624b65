/*
 * Mutable data holder for one reminder, with a plain getter and setter per field and no logic of
 * its own. CommonUtils2.scheduleTimeJob reads only getId and getRealTime from it when it schedules
 * the reminder job; the other fields are left for whatever shows the tip or dialog.
 */
package com.evdanix.tool_core.entity;

/**
 * One class reminder: when it is due (realTime), how long before it fires (delayedTime), and what
 * the tip/dialog shows.
 */
public class TimeMangerEntity {

    private String id;
    private int type;
    /**
     * realTime and id are the only fields copied into the job's extras. The job's delay is passed
     * to scheduleTimeJob as a separate argument and is not read from delayedTime.
     */
    private long realTime;
    private long delayedTime;
    /**
     * Stays false unless it is set.
     */
    private boolean noShowDialog;
    private String title;
    private String content;
    private String chapterName;
    private String showTime;
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRealTime() {
        return realTime;
    }

    public void setRealTime(long realTime) {
        this.realTime = realTime;
    }

    public long getDelayedTime() {
        return delayedTime;
    }

    public void setDelayedTime(long delayedTime) {
        this.delayedTime = delayedTime;
    }

    public boolean isNoShowDialog() {
        return noShowDialog;
    }

    public void setNoShowDialog(boolean noShowDialog) {
        this.noShowDialog = noShowDialog;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
