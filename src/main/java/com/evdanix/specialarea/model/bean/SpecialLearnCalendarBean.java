package com.evdanix.specialarea.model.bean;

/**
 * One day of the special area's learning calendar: the day (ms) and the minutes learned.
 */
public class SpecialLearnCalendarBean {
    private long date;
    private int learnMinutes;

    public long getDate() {
        return date;
    }

    public int getLearnMinutes() {
        return learnMinutes;
    }
}
