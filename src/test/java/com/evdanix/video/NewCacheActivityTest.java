/*
 * Stores one finished video, opens cache management and checks that it lists exactly one course. A
 * tap on that course's row has to start NewHasCacheActivity with that course's id.
 */
package com.evdanix.video;

import com.evdanix.tool_core.Tap;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.cache.NewHasCacheActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewCacheActivityTest {

    /** Cache management lists the course with finished videos; tapping it opens that course's videos. */
    @Test
    public void listsCachedCoursesAndOpensOne() {
        Application app = VideoTestData.offlineApp();
        // The finished video places its course in the cache, and so the list should hold exactly
        // that course.
        VideoTestData.storeFinishedVideo(app);

        NewCacheActivity activity = Robolectric.buildActivity(NewCacheActivity.class).setup().get();
        // The list is filled only after the looper runs, so it is idled before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_newcache);

        assertEquals(1, list.getAdapter().getCount());
        // Tap.row scrolls to the row if needed and passes it to the list's item listener, as a
        // user's tap would.
        Tap.row(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHasCacheActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 makes a missing courseId extra fail this check.
        assertEquals(VideoTestData.COURSE, next.getIntExtra("courseId", -1));
    }
}
