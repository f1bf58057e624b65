/*
 * Builds the cache page for a stored course with a user who is not VIP. It then creates the
 * download popup directly and asks it to download the paid lecture row. The test checks the
 * refusal toast and an empty download queue.
 */
package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.view.DownloadPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadPopupVipTest {

    /** In the lecture download list, a paid lecture is refused to a user without VIP and nothing is queued. */
    @Test
    public void paidLectureIsNotDownloadedForNonVip() {
        Application app = VideoTestData.offlineApp();
        // The false here is what makes this user not VIP in this test.
        VideoTestData.storeUser(app, 88, false);
        VideoTestData.storeCourse(app);
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("courseId", VideoTestData.COURSE);
        // No visible() is needed because the popup is called directly and no view is tapped.
        NewHasCacheActivity host = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadPopup popup = new DownloadPopup(host, null, "NewHasCache", host.getWindow().getDecorView(), 0, VideoTestData.COURSE, -1);
        // loadData fills the rows that checkAndDownload reads by position, so it has to run first.
        popup.loadData();

        // row 0 is the chapter header, 1 the free lecture, 2 the paid one
        popup.checkAndDownload(2);

        assertEquals("vip视频，非vip用户暂不提供下载，请开通会员下载", ShadowToast.getTextOfLatestToast());
        // The refusal happens before anything is queued.
        assertTrue(VideoDownloadUtils.queryAllDowninginfo().isEmpty());
    }
}
