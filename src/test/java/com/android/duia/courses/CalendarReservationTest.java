/*
 * Checks CalendarReminderUtils against a fake content provider registered under the calendar
 * authority, which records inserts and deletes in static lists. The tests cover adding an event
 * with its reminder, refusing every write without calendar permission, and the selection used to
 * delete an event. setUp clears the lists before each test because, being static, they outlive
 * test instances.
 */
package com.android.duia.courses;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;


import com.android.duia.courses.calendar.CalendarReminderUtils;
import com.android.duia.courses.calendar.TimeParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reserving a public class puts a reminder into the phone's calendar (CalendarReminderUtils, as
 * PublicClassFragment calls it with the class's "HH:mm" start and end on its date).
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarReservationTest {

    /** The system calendar as a plain table: calendars, events and reminders rows. */
    public static class FakeCalendarProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself and the tests can reach
         * what it received only through the class.
         */
        static final List<ContentValues> calendars = new ArrayList<>();
        static final List<ContentValues> events = new ArrayList<>();
        static final List<ContentValues> reminders = new ArrayList<>();
        static final List<String[]> deletes = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each query returns a cursor with only _ID; for calendar URIs it holds ids 1..n, one
            // per inserted calendar, so the utility finds the account it just created, and any
            // other URI gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            if (uri.getPath().startsWith("/calendars")) {
                for (int i = 0; i < calendars.size(); i++) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Routes by path prefix, and anything not under /calendars or /events lands in
            // reminders. The returned id is the row's 1-based position, so the first event gets id
            // 1, which the reminder test expects as EVENT_ID.
            List<ContentValues> table = uri.getPath().startsWith("/calendars") ? calendars
                    : uri.getPath().startsWith("/events") ? events : reminders;
            table.add(values);
            return ContentUris.withAppendedId(uri, table.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Expects exactly three selection args (start, title, description), with index 0 the
            // start. Nothing is removed and 0 is reported.
            deletes.add(new String[]{selection, selectionArgs[0], selectionArgs[1], selectionArgs[2]});
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FakeCalendarProvider.calendars.clear();
        FakeCalendarProvider.events.clear();
        FakeCalendarProvider.reminders.clear();
        FakeCalendarProvider.deletes.clear();
        // Registered after the lists are cleared so that resolver calls made by the utility under
        // CalendarContract.AUTHORITY reach this fake.
        Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
    }

    @Test
    public void reservingAClassAddsAnEventWithAReminderOneMinuteBefore() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // day is an arbitrary base in milliseconds; the parsed clock times are offsets added to
        // it.
        long day = 1_700_000_000_000L;
        // Worked example: 19:30 gives 19 × 3,600,000 + 30 × 60,000 = 70,200,000 ms, and 21:00
        // gives 75,600,000 ms, the offsets asserted below for DTSTART and DTEND.
        long start = TimeParser.Companion.parseDurationMillis("19:30") + day;
        long end = TimeParser.Companion.parseDurationMillis("21:00") + day;

        boolean added = CalendarReminderUtils.addEvent(app, "App预约课程提醒", "<会计基础>开课了", start, end);

        assertTrue(added);
        assertEquals("a calendar account is created first", 1, FakeCalendarProvider.calendars.size());
        ContentValues event = FakeCalendarProvider.events.get(0);
        assertEquals("App预约课程提醒", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("<会计基础>开课了", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(day + 70_200_000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(day + 75_600_000L, (long) event.getAsLong(CalendarContract.Events.DTEND));
        // Calendar id 1 is the single row the fake query returns after the account insert.
        assertEquals(1, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        ContentValues reminder = FakeCalendarProvider.reminders.get(0);
        assertEquals(1L, (long) reminder.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(1, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void withoutCalendarPermissionNothingIsWritten() {
        // Only WRITE_CALENDAR is denied, and addEvent and deleteEvent must both return false
        // before reaching the provider, as the empty lists confirm.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR);

        assertFalse(CalendarReminderUtils.addEvent(app, "t", "d", 1L, 2L));
        assertFalse(CalendarReminderUtils.deleteEvent(app, 1L, "t", "d"));
        assertTrue(FakeCalendarProvider.events.isEmpty());
        assertTrue(FakeCalendarProvider.deletes.isEmpty());
    }

    @Test
    public void cancellingMatchesStartTitleAndDescription() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);

        CalendarReminderUtils.deleteEvent(app, 42L, "title", "desc");

        String[] delete = FakeCalendarProvider.deletes.get(0);
        // The start time is passed as a string argument, so 42L arrives as "42".
        assertEquals("dtstart=? AND title=? AND description=?", delete[0]);
        assertEquals("42", delete[1]);
        assertEquals("title", delete[2]);
        assertEquals("desc", delete[3]);
    }
}
