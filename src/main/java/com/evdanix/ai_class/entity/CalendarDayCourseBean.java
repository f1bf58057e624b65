/*
 * Groups one calendar day's lessons under an int day number; the fields are package-private, so
 * classes in this package can reach them without the accessors.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class CalendarDayCourseBean {
        int day;//日期
        List<CalendarCourseBean> dayCourse;//当天课程列表

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<CalendarCourseBean> getDayCourse() {
        return dayCourse;
    }

    public void setDayCourse(List<CalendarCourseBean> dayCourse) {
        this.dayCourse = dayCourse;
    }
}
