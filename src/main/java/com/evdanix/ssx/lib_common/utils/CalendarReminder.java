/*
 * Writes to the system calendar through ContentResolver. addEvent looks up the id of the first
 * calendar, inserts an event there and then a reminder row tied to the new event's id. deleteEvent
 * removes events whose start, title and description all match. addEvent returns without a word
 * when no calendar is found or the event insert fails. The app needs calendar read and write
 * permission, or the provider throws a SecurityException.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Class reminders in the system calendar: an event with a reminder at its start, added to the
 * first calendar; and the removal of an event with the same start, title and description.
 */
public class CalendarReminder {

    private static long firstCalendarId(ContentResolver resolver) {
        // No selection or sort order, so "first" is whatever row the provider returns first; -1
        // means the query failed or there are no calendars.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed in finally, so the cursor is released even if reading it throws.
            cursor.close();
        }
    }

    public static void addEvent(Context context, String title, String description, long startTime, long endTime) {
        ContentResolver resolver = context.getContentResolver();
        long calendarId = firstCalendarId(resolver);
        if (calendarId < 0) {
            return;
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startTime);
        event.put(CalendarContract.Events.DTEND, endTime);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The calendar provider requires a time zone when an event is inserted; the device default
        // is used, and start and end are epoch milliseconds.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (uri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        // The new event's id is the last path segment of the uri the insert returned.
        reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
        // Zero minutes means the alert fires at the event's start.
        reminder.put(CalendarContract.Reminders.MINUTES, 0);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    public static void deleteEvent(Context context, long startTime, String title, String description) {
        // Removes every event that matches, so two identical entries both go; start, title and
        // description are compared as exact string values.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.TITLE + " = ? AND "
                        + CalendarContract.Events.DESCRIPTION + " = ?",
                new String[]{String.valueOf(startTime), title, description});
    }
}
