/*
 * Starts a download through VideoDownloadUtils with an address that can't be fetched and waits
 * until the stored task is in the ERROR state. It puts an empty file at the task's save path and
 * deletes every unfinished task, expecting both the file and the row to be gone.
 */
package com.evdanix.video;

import android.app.Application;
import android.os.Looper;

import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadDeleteTest {

    /** Deleting an unfinished download removes its row and its partial file. */
    @Test
    public void deletingRemovesRowAndPartialFile() throws Exception {
        Application app = VideoTestData.offlineApp();
        // "not an address" makes the download fail, so the task ends in ERROR rather than staying
        // in a running transfer.
        DownloadInfoBean bean = VideoTestData.task(app, "9302", "not an address");
        VideoDownloadUtils.addDownTaskInfo(bean);
        waitForState(VideoDownloadUtils.ERROR);
        File partial = new File(bean.getFileSavePath());
        partial.getParentFile().mkdirs();
        // The failed download need not have written a file, so one is created for the delete to
        // remove.
        partial.createNewFile();

        VideoDownloadUtils.getInstance().clickDelete(VideoDownloadUtils.queryAllDowninginfo());

        assertFalse(partial.exists());
        assertTrue(VideoDownloadUtils.queryAllDowninginfo().isEmpty());
    }

    /**
     * Polls the first unfinished task up to 100 times, 50 ms apart (about five seconds), idling
     * the main looper each round so work posted there can run; it throws AssertionError if the
     * state never appears.
     */
    private static void waitForState(int state) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            List<DownloadInfoBean> beans = VideoDownloadUtils.queryAllDowninginfo();
            if (!beans.isEmpty() && beans.get(0).getStateInte() == state) {
                return;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the task never reached state " + state);
    }
}
