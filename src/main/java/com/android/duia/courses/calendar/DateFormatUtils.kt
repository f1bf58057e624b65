package com.android.duia.courses.calendar

import java.util.Calendar

/**
 * Weekday label of a date, 周日 .. 周六.
 */
object DateFormatUtils {
    private val weekdays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    @JvmStatic
    fun formatWeekday(calendar: Calendar): String {
        return weekdays[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY]
    }
}
