/*
 * Formats a millisecond duration as mm:ss, or as HH:mm:ss from one hour up, with every field
 * zero-padded.
 */
package com.evdanix.duiba.base_core.util

class TimeUtil {


    fun formatHH_mm_ssBysss(ms: Long): String{
        val oneHour = (1000 * 60 * 60).toLong()
        val oneDay = oneHour * 24

        // Whole days are dropped. For example, 90,061,000 ms is 25h 1m 1s and prints 01:01:01.
        val d = ms % oneDay//对天数进行取余
        val h = d / oneHour//再对小时进行取整，获取小时。时、分、秒一样
        val h0 = d - h * oneHour
        val m = h0 / (1000 * 60)
        val s = (h0 - m * (1000 * 60)) / 1000
        var hh: String
        var mm: String
        var ss: String
        mm = if (m < 10) "0" + m else m.toString() + ""
        ss = if (s < 10) "0" + s else s.toString() + ""
        if (ms >= oneHour) {
            hh = if (h < 10) "0" + h else h.toString() + ""
            return "$hh:$mm:$ss"
        } else {
            return "$mm:$ss"
        }
    }
}
