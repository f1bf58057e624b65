/*
 * Converts an "HH:mm" duration string to milliseconds, returning 0 for null, malformed or
 * non-numeric input.
 */
package com.android.duia.courses.calendar

class TimeParser {
    companion object {
        /**
         * 解析时长
         * String 16:00
         * to millis
         */
        fun parseDurationMillis(durationStr: String?): Long {
            if (null == durationStr) {
                return 0L
            }
            val parts = durationStr.split(":")
            // Only the first two fields are used, so "1:30:45" counts as 1 h 30 min.
            return if (parts.size > 1) {
                try {
                    val hour = parts[0].toInt()
                    val minutes = parts[1].toInt()
                    // For example, "16:00" gives 16 × 3600000 = 57600000 ms.
                    return (3600000 * hour + minutes * 60000).toLong()
                } catch (e: NumberFormatException) {
                }
                0L

            } else
                0L
        }
    }
}
