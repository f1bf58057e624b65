package com.evdanix.ai_class.entity;

/**
 * Describes one calendar day by year, month and day numbers, two flags, and its list of courses,
 * all as plain fields with no logic.
 */
public class CalendarDayBean {

    private int year;
    private int month;
    private int day;
    /**
     * Set independently of courses; nothing here derives it from whether the list is empty.
     */
    private boolean hasCourse;
    private boolean signed;
    /**
     * Stays null until setCourses is called, and the setter keeps the caller's list reference.
     */
    private java.util.List<CalendarCourseBean> courses;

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

    public boolean isHasCourse() {
        return hasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        this.hasCourse = hasCourse;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public java.util.List<CalendarCourseBean> getCourses() {
        return courses;
    }

    public void setCourses(java.util.List<CalendarCourseBean> courses) {
        this.courses = courses;
    }

}
