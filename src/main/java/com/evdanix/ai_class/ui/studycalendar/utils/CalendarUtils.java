package com.evdanix.ai_class.ui.studycalendar.utils;

import java.util.Calendar;

/**
 * Month facts for the study calendar; months are 0-based as in java.util.Calendar.
 */
public class CalendarUtils {

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday of the month's first day: 1 = Sunday (first column) ... 7 = Saturday.
     */
    public static int getFirstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
