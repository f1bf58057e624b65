package com.evdanix.video;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.view.DownloadPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadPopupMobileDataTest {

    /** On mobile data without the user's consent, tapping a lecture to cache asks first (DialogActivity) and queues nothing. */
    @Test
    public void mobileDataAsksBeforeDownloading() {
        Application app = VideoTestData.offlineApp();
        VideoTestData.storeUser(app, 88, true);
        VideoTestData.storeCourse(app);
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("courseId", VideoTestData.COURSE);
        NewHasCacheActivity host = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DownloadPopup popup = new DownloadPopup(host, null, "NewHasCache", host.getWindow().getDecorView(), 0, VideoTestData.COURSE, -1);
        popup.loadData();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_download_video);

        shadowOf(list).performItemClick(1);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(VideoDownloadUtils.queryAllDowninginfo().isEmpty());
    }
}
