/*
 * Writes course reminders into the device calendar through the CalendarContract content provider
 * and removes them again. addEvent first resolves a calendar id with getOrCreateCalendarId. That
 * method queries the calendars table and, if the table is empty, inserts a local calendar and
 * queries again. addEvent then inserts the event and a one-minute alert reminder for it.
 * deleteEvent removes events that match a start time, title and description. Both public methods
 * return false when the context is null or WRITE_CALENDAR has not been granted.
 */
package com.android.duia.courses.calendar

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.util.Log
import androidx.core.app.ActivityCompat
import com.evdanix.config.AppConfig
import com.evdanix.library.utils.WhereClauseBuilder
import java.util.Calendar
import java.util.TimeZone
import kotlin.jvm.JvmStatic

class CalendarReminderUtils{
    companion object {
        /**
         * The name, account name and account type all include AppConfig.getAppTag().
         * insertCalendar also passes the account name and type as query parameters.
         */
        private  val calendarName =
            "calendars_name_sample_" + AppConfig.getAppTag()

        private  val calendarAccountName =
            "calendars_account_name_sample_" + AppConfig.getAppTag() + "@.sample.example"
        private  val calendarAccountType =
            "calendars_account_type_sample_" + AppConfig.getAppTag()
        private  val calendarDisplayName = calendarName

        /**
         * 添加日历事件
         * @param context 上下文
         * @param title 标题
         * @param description 描述
         * @param startMillis 开始毫秒数
         * @param endMillis 结束毫秒数
         */
        @JvmStatic
        fun addEvent(
            context: Context?, title: String?, description: String?, startMillis: Long, endMillis: Long
        ): Boolean {
            var context: Context? = context ?: return false
            // Without the permission, no provider call is made and the result is false.
            if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            //获取日历id（日历账户）
            val calendarId: Int = getOrCreateCalendarId(context)
            // A negative id means no calendar could be found or created.
            if (calendarId < 0) {
                return false
            }
            // Setting the millis and reading them back returns the same value, so dtStart equals
            // startMillis and dtEnd equals endMillis.
            val calendar =Calendar.getInstance()
            calendar.setTimeInMillis(startMillis)
            val dtStart: Long = calendar.time.time
            calendar.setTimeInMillis(endMillis)
            val dtEnd: Long = calendar.time.time
            //插入日历事件
            val event = ContentValues()
            event.put(CalendarContract.Events.TITLE, title)
            event.put(CalendarContract.Events.DESCRIPTION, description)
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId)
            event.put(CalendarContract.Events.DTSTART, dtStart)
            event.put(CalendarContract.Events.DTEND, dtEnd)
            //其他属性还有很多，详见 CalendarContract.Events
            event.put(CalendarContract.Events.HAS_ALARM, 1) //设置有闹钟提醒
            event.put(
                CalendarContract.Events.EVENT_TIMEZONE,
                TimeZone.getDefault().id
            ) //这个是时区，必须有，
            // The insert returns the new row's URI; a null result falls through to false.
            val newEvent: Uri? =context.contentResolver
                .insert(Uri.parse("content://com.android.calendar/events"), event) //添加事件
            if (newEvent != null) {
                //事件提醒的设定
                val id: Long = ContentUris.parseId(newEvent)
                // An id of 0 taken from the returned URI is treated as a failed insert.
                if (id == 0L) {
                    return false
                }
                val values = ContentValues()
                values.put(CalendarContract.Reminders.EVENT_ID, id) // 事件
                // For an event starting at 10:00, the alert fires at 9:59.
                values.put(CalendarContract.Reminders.MINUTES, 1) // 提前 1 分钟有提醒
                values.put(
                    CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.METHOD_ALERT
                )
                // 插入提醒
                val uri: Uri? = context.contentResolver
                    .insert(Uri.parse("content://com.android.calendar/reminders"), values)
                // True only when both the event and its reminder were stored. If the reminder
                // insert fails, the event stays in the calendar.
                return if (uri == null || ContentUris.parseId(uri) == 0L) {
                    false
                } else true
            }
            return false
        }

        /**
         * 删除日历事件
         */
        @JvmStatic
        fun deleteEvent(
            context: Context?,
            startMillis: Long,
            title: String, description: String

        ): Boolean {
            var context: Context? = context ?: return false
            if (ActivityCompat.checkSelfPermission(context!!, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
            // Matches on exact start time, title and description, with the three values bound as
            // selection arguments in that order. Every matching event is deleted, not just one.
            val where = WhereClauseBuilder.builder(CalendarContract.Events.DTSTART, "=? AND ", CalendarContract.Events.TITLE, "=? AND ", CalendarContract.Events.DESCRIPTION, "=?")
            // Provider exceptions are logged and counted as zero deletions, so the caller only
            // sees false.
            val count: Int = try {
                context.contentResolver.delete(
                    Uri.parse("content://com.android.calendar/events"),
                    where, arrayOf(startMillis.toString(), title, description)

                )
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("CalendarReminderUtils", Log.getStackTraceString(e))
                0
            }

            return if (count > 0) {
                true
            } else false
        }

        private fun getOrCreateCalendarId(context: Context): Int {
            // Queries first. If nothing is found, inserts a calendar; if that insert gives a
            // non-negative id, it queries again and returns the result, otherwise -1.
            var calendarId: Int = queryCalendarId(context)
            if (calendarId < 0) {
                //没有日历账户，先添加一个日历账户
                val id: Long = insertCalendar(context)
                if (id >= 0) {
                    calendarId = queryCalendarId(context)
                } else {
                    calendarId = -1
                }
            }
            return calendarId
        }

        @JvmStatic
        private fun queryCalendarId(context: Context): Int {
            val userCursor: Cursor? = context.contentResolver.query(
                Uri.parse("content://com.android.calendar/calendars"), null, null, null, null
            )
            // use closes the cursor on every path. With no selection, the id returned is the _ID
            // of whichever calendar the provider lists first, which may not be the one
            // insertCalendar created.
            userCursor.use { userCursor ->
                return if (userCursor == null) {
                    -1
                } else if (userCursor.count > 0) {
                    userCursor.moveToFirst()
                    userCursor.getInt(
                        userCursor.getColumnIndex(CalendarContract.Calendars._ID)
                    )
                } else {
                    -1
                }
            }
        }

        //添加帐户的方法
        @JvmStatic
        private fun insertCalendar(context: Context): Long {
            val timeZone: TimeZone = TimeZone.getDefault()
            val value = ContentValues()
            value.put(CalendarContract.Calendars.NAME, Companion.calendarName)
            value.put(CalendarContract.Calendars.ACCOUNT_NAME, Companion.calendarAccountName)
            value.put(CalendarContract.Calendars.ACCOUNT_TYPE, Companion.calendarAccountType)
            value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, Companion.calendarDisplayName)
            value.put(CalendarContract.Calendars.VISIBLE, 1)
            value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            value.put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER
            )
            value.put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.id)
            value.put(CalendarContract.Calendars.OWNER_ACCOUNT, Companion.calendarAccountName)
            value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
            // The provider only lets sync adapters insert calendar rows, so the URI marks the
            // caller as one and names the account it acts for.
            var calendarUri: Uri =
                Uri.parse("content://com.android.calendar/calendars")
            calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(
                    CalendarContract.CALLER_IS_SYNCADAPTER,
                    "true"
                )
                .appendQueryParameter(
                    CalendarContract.Calendars.ACCOUNT_NAME,
                    Companion.calendarAccountName
                )
                .appendQueryParameter(
                    CalendarContract.Calendars.ACCOUNT_TYPE,
                    Companion.calendarAccountType
                ).build()
            val result: Uri? = context.contentResolver.insert(calendarUri, value)
            // Returns the new calendar's row id, or -1 when the provider returns no URI.
            return if (result == null) -1 else ContentUris.parseId(result)
        }
    }
}
