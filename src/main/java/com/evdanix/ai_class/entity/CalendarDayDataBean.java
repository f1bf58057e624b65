/*
 * Pairs one flat list of lessons with one sign-in summary, without the per-day grouping used in
 * CalendarMonthDataBean; neither field is checked for null.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class CalendarDayDataBean {
        List<CalendarCourseBean> courses;
        CalendarSignBean sign;

        public List<CalendarCourseBean> getCourses() {
                return courses;
        }

        public void setCourses(List<CalendarCourseBean> courses) {
                this.courses = courses;
        }

        public CalendarSignBean getSign() {
                return sign;
        }

        public void setSign(CalendarSignBean sign) {
                this.sign = sign;
        }
}
