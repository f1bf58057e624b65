/*
 * Checks that a finished replay kept in the offline cache opens the replay screen with its file
 * and ids. cacheFinished puts a task straight into DownloadCache's static maps, tapFirstRecording
 * opens the class's cache page and taps its first recorded item, and the test then reads the
 * started activity and the parameters held by LVDataTransfer. tearDown empties the maps so that
 * tasks never carry over to later tests.
 */
package com.evdanix.duia_offline;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evdanix.download.DownloadCache;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassCacheActivity;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.MyClassRecordFragment;
import com.evdanix.play.PlayParams;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alone in its class: the replay is opened through tool_core's AppContext, which keeps the
 * Application of the first test that ran in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedReplayTest {

    @After
    public void tearDown() {
        // The tasks and groups persist between tests, so both maps are emptied here.
        DownloadCache.getTasks().clear();
        DownloadCache.getGroups().clear();
    }

    /**
     * Builds one cached task for class 41 and course 22 and adds it to DownloadCache; the class id
     * must match the classId extra that tapFirstRecording passes.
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
        // The file name comes from the URL's hash, so different URLs give different task keys.
        task.setFileName("data" + downUrl.hashCode() + ".zip");
        task.setFilePath(filePath);
        task.setDuration("00:45");
        DownloadCache.addTask(task);
    }

    /** Opens the class's cache on its recorded tab and taps the first cached item. */
    private static MyClassCacheActivity tapFirstRecording() {
        // The intent is created from AppContext's Application, the same one whose started
        // activities are read afterwards.
        Intent intent = new Intent(AppContext.getApplication(), MyClassCacheActivity.class);
        intent.putExtra("classId", "41");
        MyClassCacheActivity activity = Robolectric.buildActivity(MyClassCacheActivity.class, intent).setup().get();
        // Idling the main looper lets the fragments attach and their lists fill.
        shadowOf(Looper.getMainLooper()).idle();
        MyClassRecordFragment records = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyClassRecordFragment) {
                records = (MyClassRecordFragment) f;
            }
        }
        // The ListView has header views, so the adapter it returns is a HeaderViewListAdapter; the
        // wrapped adapter counts only the lessons.
        ListView list = (ListView) records.getView().findViewById(R.id.lv_download);
        ListAdapter lessons = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, lessons.getCount());
        // With 1 header and the list scrolled to its top, the index is 1 - 0 = 1, which is the
        // first lesson row after the header.
        Tap.on(list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.rl_content));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A cached CC live replay opens in the replay screen, with its downloaded file. */
    @Test
    public void cachedReplayOpensTheReplayScreen() {
        cacheFinished(20, 12, "http://ccr.example/room/video.ccr", "/offline/data1.zip");

        tapFirstRecording();

        Application app = AppContext.getApplication();
        // The start is recorded on the Application's shadow, not the activity's, because the
        // replay is opened through AppContext.
        assertEquals("duia.living.sdk.record.play.view.RecordActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The play parameters are handed over through LVDataTransfer, not through intent extras.
        PlayParams params = LVDataTransfer.getInstance().getLvData();
        assertTrue(params.containAction(256));
        assertEquals("/offline/data1.zip", params.filePath);
        // The task's string ids "41" and "22" arrive as the numbers 41 and 22.
        assertEquals(41, params.classID);
        assertEquals(22, params.courseId);
    }

}
