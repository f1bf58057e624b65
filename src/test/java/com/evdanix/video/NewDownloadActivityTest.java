/*
 * Checks the downloading screen against download tasks saved through DbDownUtil. A saved task
 * shows as a list row, and destroying the screen unregisters it from the default EventBus.
 * Pause/resume cycles must leave exactly one pending message of code 500 for the screen's
 * handlers, and none after destroy. The main looper is idled by hand, so queued messages stay in
 * the main MessageQueue, where refreshLoops counts them by reflection.
 */
package com.evdanix.video;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewDownloadActivityTest {

    /** The downloading screen lists the unfinished (here paused) downloads. */
    @Test
    public void listsUnfinishedDownloads() {
        Application app = VideoTestData.offlineApp();
        DownloadInfoBean bean = VideoTestData.task(app, "9201", "http://video.invalid/9201.mp4");
        bean.setId(5001L);
        // State 2 is the paused state named in the doc comment, so the task counts as unfinished
        // and is expected as the list's single row.
        bean.setStateInte(2);
        DbDownUtil.getInstance().save(bean);

        NewDownloadActivity activity = Robolectric.buildActivity(NewDownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_download);

        assertEquals(1, list.getAdapter().getCount());
    }

    /** Closing the downloading screen takes it off the event bus. */
    @Test
    public void closedScreenLeavesTheEventBus() {
        VideoTestData.offlineApp();
        ActivityController<NewDownloadActivity> controller = Robolectric.buildActivity(NewDownloadActivity.class).setup();
        NewDownloadActivity activity = controller.get();

        controller.pause().stop().destroy();

        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    /** Coming back to the screen while a download is unfinished keeps one refresh loop, and closing it ends the loop. */
    @Test
    public void resumingKeepsOneRefreshLoop() {
        Application app = VideoTestData.offlineApp();
        DownloadInfoBean bean = VideoTestData.task(app, "9201", "http://video.invalid/9201.mp4");
        bean.setId(5001L);
        bean.setStateInte(2);
        DbDownUtil.getInstance().save(bean);
        ActivityController<NewDownloadActivity> controller = Robolectric.buildActivity(NewDownloadActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Setup already resumed once, so with two more rounds a screen that posted a new loop on
        // each resume without dropping the old one would leave three messages, not one.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, refreshLoops());

        // After destroy no code-500 message for the screen may stay queued, or the loop would
        // outlive the screen.
        controller.pause().stop().destroy();
        assertEquals(0, refreshLoops());
    }

    /** The screen's pending list refreshes (message 500) in the main queue. */
    private static int refreshLoops() {
        int loops = 0;
        // The queue is a singly linked list that starts at MessageQueue's private mMessages and is
        // chained through each Message's private next field; the walk depends on those field
        // names.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            // Sync barriers have a null target, hence the null check. Matching by name prefix also
            // counts handlers declared inside the screen, such as a class named
            // NewDownloadActivity$1.
            if (m.what == 500 && m.getTarget() != null && m.getTarget().getClass().getName().startsWith(NewDownloadActivity.class.getName())) {
                loops++;
            }
        }
        return loops;
    }
}
