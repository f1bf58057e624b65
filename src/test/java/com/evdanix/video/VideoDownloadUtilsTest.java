package com.evdanix.video;

import android.app.Application;
import android.content.Intent;

import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadUtilsTest {

    /** A queued video is stored once; an address that can't be fetched leaves it failed and tells the app. */
    @Test
    public void queuedOnceAndAFailureIsBroadcast() throws Exception {
        Application app = VideoTestData.offlineApp();
        VideoDownloadUtils.addDownTaskInfo(VideoTestData.task(app, "9301", "not an address"));
        waitForState(VideoDownloadUtils.ERROR);

        assertEquals(2, VideoDownloadUtils.getInstance().isExist(VideoTestData.task(app, "9301", "not an address")));
        assertEquals(1, VideoDownloadUtils.queryAllDowninginfo().size());
        boolean failSent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            failSent |= (app.getPackageName() + ".video.download.fail").equals(intent.getAction());
        }
        assertTrue(failSent);
    }

    static void waitForState(int state) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<DownloadInfoBean> beans = VideoDownloadUtils.queryAllDowninginfo();
            if (!beans.isEmpty() && beans.get(0).getStateInte() == state) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the task never reached state " + state);
    }
}
