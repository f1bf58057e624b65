/*
 * Formats epoch milliseconds with the caller's pattern, making a new SimpleDateFormat on each
 * call, in the default time zone.
 */
package com.evdanix.duiba.luntan

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date

object TimeFormatter {

@SuppressLint("SimpleDateFormat")
fun formatTime(time: Long, formate: String): String {
  return SimpleDateFormat(formate).format(Date(time))
}
}
