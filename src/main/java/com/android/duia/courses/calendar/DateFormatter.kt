/*
 * Formats epoch milliseconds with a caller-given pattern, using a new SimpleDateFormat each call
 * with the default locale and time zone.
 */
package com.android.duia.courses.calendar

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter {
    companion object {
        @JvmStatic
        fun formatDate(dateMills: Long, format: String?): String? {
            val date = Date(dateMills)
            val arbitraryDatFormat = SimpleDateFormat(format, Locale.getDefault())
            return arbitraryDatFormat.format(date)
        }
    }
}
