/*
 * Tests the recent-notice list in three ways. It resolves scheme 61559 through the manifest to
 * RecentNoticeActivity and waits for the rows loaded from the server. It builds the page from a
 * "homeData" JSON list to check the grouping by date without a request. It calls
 * OpenClassUtils.sortByState directly to check the order of states. The helpers course and
 * dayStart build entities whose start dates fall at local midnight.
 */
package com.evdanix.opencourse.recent;

import com.evdanix.qbank.Served;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.opencourse.R;
import com.evdanix.opencourse.other.OpenClassUtils;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecentNoticeTest {

    @Before
    public void setUp() {
        // Only Fresco is set up for every test; exam choice and sign-in are left to the one test
        // that requests data from the server.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    /** Job: scheme 61559 ("<package>://recent_notice") opens the recent-notice list, which lists the SKU's classes of the coming days from the server, each day under its date header. */
    @Test
    public void schemeOpensTheServedRecentClasses() {
        // Only this test loads from the server, so only it picks the SKU and signs in.
        Served.chooseExam(RuntimeEnvironment.getApplication());
        Served.signIn();
        // The intent startScheme sends; it resolves through the manifest's VIEW filter.
        Intent started = SchemeHelper.buildSchemeIntent(61559, null);
        // Flags of 0 resolve through the manifest's filters; a null result means no activity
        // accepts the scheme intent.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
        assertNotNull(target);
        assertEquals(RecentNoticeActivity.class.getName(), target.activityInfo.name);
        // Makes the intent explicit with the resolved component before Robolectric builds the
        // activity from it.
        started.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        RecentNoticeActivity page = Robolectric.buildActivity(RecentNoticeActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        RecyclerView list = page.findViewById(R.id.rlv_recent_notice);
        // Today (two classes) and tomorrow (one), each day under its header: the classes come by a request of their own,
        // merged into the list when the notices' answer came first.
        Served.until(() -> page.stateLayout.isContent() && list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // View types here are the layout ids: position 0 is a date header and position 1 is a
        // class.
        assertEquals(R.layout.oci_item_home_recent_notice_title, list.getAdapter().getItemViewType(0));
        assertEquals(R.layout.oci_item_home_open_course, list.getAdapter().getItemViewType(1));
        // An exact 1080 by 3000 measure and layout attaches the rows, because Served.shows counts
        // only text whose view isShown().
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        assertTrue(Served.shows(list, "会计要素与会计等式"));
        assertTrue(Served.shows(list, "存货的核算方法"));
    }

    /** Classes handed over under "homeData" are listed without a request, each day under its own date header, earliest day first. */
    @Test
    public void handedOverClassesAreGroupedByDate() {
        // Passed later first: with dates of 7 and 9 March the rows become a header for the 7th,
        // class 1, a header for the 9th and class 2, which makes 4 items.
        OpenClassesEntity later = course(2, dayStart(2030, Calendar.MARCH, 9), "20:00");
        OpenClassesEntity earlier = course(1, dayStart(2030, Calendar.MARCH, 7), "19:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentNoticeActivity.class);
        intent.putExtra("homeData", new Gson().toJson(Arrays.asList(later, earlier)));

        RecentNoticeActivity page = Robolectric.buildActivity(RecentNoticeActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rlv_recent_notice);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(R.layout.oci_item_home_recent_notice_title, list.getAdapter().getItemViewType(0));
        assertEquals(R.layout.oci_item_home_open_course, list.getAdapter().getItemViewType(1));
        // A second header at index 2 shows that exactly one class sits under the first day.
        assertEquals(R.layout.oci_item_home_recent_notice_title, list.getAdapter().getItemViewType(2));
        assertTrue(page.stateLayout.isContent());
    }

    /** Live classes come first, then upcoming ones, then replays, each by start date and time; other states are dropped. */
    @Test
    public void classesAreOrderedLiveThenUpcomingThenReplay() {
        long day = dayStart(2030, Calendar.MARCH, 7);
        OpenClassesEntity replay = course(1, day, "08:00");
        // States as the test names them: 1 live, 0 upcoming, 2 replay; state 7 is expected to be
        // dropped.
        replay.setStates(2);
        OpenClassesEntity lateUpcoming = course(2, day, "20:00");
        OpenClassesEntity earlyUpcoming = course(3, day, "09:30");
        OpenClassesEntity live = course(4, day, "21:00");
        live.setStates(1);
        OpenClassesEntity unknown = course(5, day, "10:00");
        unknown.setStates(7);

        // Expected order: live id 4, then upcoming 09:30 (id 3) before 20:00 (id 2), then replay
        // id 1; id 5 is dropped, leaving 4.
        List<OpenClassesEntity> sorted = OpenClassUtils.sortByState(Arrays.asList(replay, lateUpcoming, unknown, earlyUpcoming, live));
        assertEquals(4, sorted.size());
        assertEquals(4, sorted.get(0).getId());
        assertEquals(3, sorted.get(1).getId());
        assertEquals(2, sorted.get(2).getId());
        assertEquals(1, sorted.get(3).getId());
    }

    /**
     * Upcoming (state 0) by default, titled from the id, always ending at 21:00.
     */
    private static OpenClassesEntity course(long id, long startDate, String startTime) {
        OpenClassesEntity entity = new OpenClassesEntity();
        entity.setId(id);
        entity.setTitle("公开课" + id);
        entity.setStartDate(startDate);
        entity.setStartTime(startTime);
        entity.setEndTime("21:00");
        entity.setStates(0);
        return entity;
    }

    /**
     * clear() zeroes every field, time included, so the result is local midnight of that day;
     * month is the zero-based Calendar constant.
     */
    private static long dayStart(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c.getTimeInMillis();
    }
}
