package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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
public class NewHasCacheActivityTest {

    /** One course's cache screen lists its cached video. */
    @Test
    public void listsTheCachedVideosOfTheCourse() {
        Application app = VideoTestData.offlineApp();
        VideoTestData.storeUser(app, 0, false);
        VideoTestData.storeCourse(app);
        VideoTestData.storeFinishedVideo(app);
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("diccodeId", -1);
        intent.putExtra("courseId", VideoTestData.COURSE);

        NewHasCacheActivity activity = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_newcache);

        assertTrue(list.getAdapter().getCount() >= 1);
    }
}
