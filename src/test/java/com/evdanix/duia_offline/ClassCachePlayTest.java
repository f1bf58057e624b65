/*
 * Checks that a cached recorded lesson can be played offline and that a record of the lesson goes
 * out when playback ends. cacheFinished puts one task into the static DownloadCache, and
 * tapFirstRecording opens the class cache screen and taps the first recorded row. The tests then
 * read the intents that the tap and the player leave behind on Robolectric's shadows. tearDown
 * empties both cache maps, so each test starts from only the tasks it adds.
 */
package com.evdanix.duia_offline;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.evdanix.download.DownloadCache;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassRecordFragment;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.video.LandVideoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassCachePlayTest {

    @After
    public void tearDown() {
        // Tasks and groups are cleared after each test, so cached lessons from one test never
        // appear in the next test's list.
        DownloadCache.getTasks().clear();
        DownloadCache.getGroups().clear();
    }

    /**
     * Every task built here has class 41 and course 22, which are the ids the tests later look
     * for, and its duration is "00:45". The file name comes from the URL's hashCode, so the same
     * URL always gives the same name.
     */
    private static void cacheFinished(int downType, int status, String downUrl, String filePath) {
        DownTaskEntity task = new DownTaskEntity();
        task.setDownId("5");
        task.setClassId("41");
        task.setCourseId("22");
        task.setCourseOrder("1");
        task.setCourseName("lesson 1");
        task.setChapterName("chapter 1");
        task.setDownType(downType);
        task.setStatus(status);
        task.setDownUrl(downUrl);
        task.setFileName("data" + downUrl.hashCode() + ".zip");
        task.setFilePath(filePath);
        task.setDuration("00:45");
        DownloadCache.addTask(task);
    }

    /** Opens the class's cache on its recorded tab and taps the first cached item. */
    private static MyClassCacheActivity tapFirstRecording() {
        Intent intent = new Intent(AppContext.getApplication(), MyClassCacheActivity.class);
        intent.putExtra("classId", "41");
        MyClassCacheActivity activity = Robolectric.buildActivity(MyClassCacheActivity.class, intent).setup().get();
        // Runs the work posted to the main looper, so the fragments have built their lists before
        // they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        MyClassRecordFragment records = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyClassRecordFragment) {
                records = (MyClassRecordFragment) f;
            }
        }
        ListView list = (ListView) records.getView().findViewById(R.id.lv_download);
        // The list has header views, so its adapter wraps the lesson adapter; the count must come
        // from the wrapped one or the headers would be counted too.
        ListAdapter lessons = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Exactly one lesson is expected, so the tap below can only hit the cached task.
        assertEquals(1, lessons.getCount());
        // Converts the adapter position of the first lesson into a child index. For example, with
        // one header and nothing scrolled off (first visible 0), the index is 1 - 0 = 1, the row
        // just after the header.
        Tap.on(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.rl_content));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A cached recorded lesson plays its file in the lesson player; closing it hands the position to the class record. */
    @Test
    public void cachedLessonPlaysItsFileAndReportsTheProgress() {
        cacheFinished(99, 400, "lecture-9", "/offline/lesson1.mp4");

        MyClassCacheActivity cache = tapFirstRecording();

        // The intent is resolved through the package manager, because it may name no explicit
        // component.
        Intent player = shadowOf(cache).getNextStartedActivity();
        assertEquals(LandVideoActivity.class.getName(),
                AppContext.getApplication().getPackageManager().resolveActivity(player, 0).activityInfo.name);
        ActivityController<LandVideoActivity> controller = Robolectric.buildActivity(LandVideoActivity.class, player).setup();
        // The VideoView is taken as the first child of the first child of the content view, so
        // this lookup depends on the player's layout.
        VideoView video = (VideoView) ((ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("/offline/lesson1.mp4", shadowOf(video).getVideoPath());

        controller.get().finish();
        // The record broadcast is only looked for after the player has gone through pause, stop
        // and destroy.
        controller.pause().stop().destroy();

        Intent record = null;
        // Broadcasts with no component are skipped; the last one sent to a class ending in
        // CourseRecordReceiver is kept.
        for (Intent sent : shadowOf(AppContext.getApplication()).getBroadcastIntents()) {
            if (sent.getComponent() != null && sent.getComponent().getClassName().endsWith("CourseRecordReceiver")) {
                record = sent;
            }
        }
        assertEquals(41, record.getIntExtra("classId", 0));
        assertEquals(22, record.getIntExtra("courseId", 0));
        // Expects 45, which matches the duration "00:45" that cacheFinished stored.
        assertEquals(45, record.getIntExtra("lastVideoLength", 0));
    }

    /** A cached lesson whose course id is beyond the int range is still listed on its class's recorded tab. */
    @Test
    public void lessonWithALongCourseIdIsListed() {
        cacheFinished(99, 400, "lecture-9", "/offline/lesson1.mp4");
        // 4294967296 is 2^32, above the int maximum of 2147483647. The test has no assertion of
        // its own: it passes when the lesson is still counted once and the tap does not throw.
        DownloadCache.getTasks().values().iterator().next().setCourseId("4294967296");

        tapFirstRecording();
    }
}
