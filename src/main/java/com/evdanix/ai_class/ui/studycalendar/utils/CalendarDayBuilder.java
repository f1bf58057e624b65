/*
 * Lays out one month as a list of cells: blank cells for the weekdays before day 1, then one dated
 * cell per day. The month is 1-based here and goes to CalendarUtils as month - 1.
 */
package com.evdanix.ai_class.ui.studycalendar.utils;

import com.evdanix.ai_class.entity.CalendarDayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 生成某月日历的空白天数和当月天数
 */
public class CalendarDayBuilder {

    public List<CalendarDayBean> buildMonthDays(int year, int month) {
        int dayOfMonth = CalendarUtils.getDaysInMonth(year, month - 1);
        int dayOfWeek = CalendarUtils.getFirstDayOfWeek(year, month - 1);
        int numOfBlankDays = dayOfWeek - 1;
        // numOfDays - numOfBlankDays equals dayOfMonth. For example, a first weekday of 3 and 31
        // days give 2 blanks and then days 1 to 31, 33 cells in all.
        int numOfDays = dayOfMonth + dayOfWeek - 1;
        List<CalendarDayBean> mDays = new ArrayList<>();
        //空白天数
        for (int position = 0; position < numOfBlankDays; position++) {
            CalendarDayBean day = new CalendarDayBean();
            mDays.add(day);
        }
        //当前月份天数
        for (int position = 0; position < numOfDays - numOfBlankDays; position++) {
            CalendarDayBean day = new CalendarDayBean();
            day.setYear(year);
            day.setMonth(month);
            day.setDay(position + 1);
            mDays.add(day);
        }
        return mDays;
    }
}
