/*
 * Carries lessons grouped per day, as a list of CalendarDayCourseBean, alongside one
 * CalendarSignBean summary; getters return the stored references, possibly null.
 */
package com.evdanix.ai_class.entity;

import java.util.List;

public class CalendarMonthDataBean {
        List<CalendarDayCourseBean> courses;
        CalendarSignBean sign;

        public List<CalendarDayCourseBean> getCourses() {
                return courses;
        }

        public void setCourses(List<CalendarDayCourseBean> courses) {
                this.courses = courses;
        }

        public CalendarSignBean getSign() {
                return sign;
        }

        public void setSign(CalendarSignBean sign) {
                this.sign = sign;
        }
}
