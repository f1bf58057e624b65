/*
 * Holds two sign-in counters and a list of Long values; both counters default to 0, and nothing
 * ties signInDay to signInDayTotal or to the list's size.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class CalendarSignBean {
    private int signInDayTotal;//总签到天数
    private int signInDay;//签到天数
    /**
     * Boxed Long elements may be null, and the getter returns this same list, so edits made
     * through it change this bean.
     */
    private List<Long> signInList;

    public int getSignInDayTotal() {
        return signInDayTotal;
    }

    public void setSignInDayTotal(int signInDayTotal) {
        this.signInDayTotal = signInDayTotal;
    }

    public int getSignInDay() {
        return signInDay;
    }

    public void setSignInDay(int signInDay) {
        this.signInDay = signInDay;
    }

    public List<Long> getSignInList() {
        return signInList;
    }

    public void setSignInList(List<Long> signInList) {
        this.signInList = signInList;
    }
}
