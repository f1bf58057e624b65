// Stand-in for com.haibin:calendarview (CalendarView by huanghaibin), not served by any registry:
// the day of a calendar scheme (year, month 1-12, day of month), the members ClockPresenter sets.
package com.haibin.calendarview;

public class Calendar {
    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
