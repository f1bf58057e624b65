/*
 * Holds one calendar cell's date next to today's date, so each cell can compare itself with today.
 */
package com.evdanix.clockin.entity

class CalendarDay {
    var year = 0    //年
    var month = 0   //月
    var day = 0     //日
    var nowYear = 0 //现在年
    var nowMonth = 0//现在月
    var nowDay = 0  //现在日
    var isSign = false
    /**
     * A day of 0 never counts as today.
     */
    val isToday: Boolean
        get() = year == nowYear && month == nowMonth && day == nowDay && day != 0

    /**
     * 以今天为基础 某天是否大于今天
     * @return Boolean
     */
    fun isFuture(): Boolean {
        // A later year is always future; the same year needs a later month, or the same month and
        // a later day.
        return (year >= nowYear && (year != nowYear || month >= nowMonth)
                && (year != nowYear || month != nowMonth || day > nowDay))
    }
}
