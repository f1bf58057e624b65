/*
 * Sets up a signed-in user and a stored course, opens the cache page for that course and switches
 * the network to mobile data. It then opens the add popup and taps a lecture row, and checks that
 * DialogActivity was started and that nothing was queued.
 */
package com.evdanix.video;

import com.evdanix.tool_core.Tap;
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

import duia.duiaapp.login.SignedInUser;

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

    /** On mobile data without the user's consent, tapping a lecture in the cache page's add popup asks first (DialogActivity) and queues nothing. */
    @Test
    public void mobileDataAsksBeforeDownloading() {
        Application app = VideoTestData.offlineApp();
        // the app downloads for signed-in users only
        SignedInUser.signIn();
        // The user with id 88 is stored for the video module in addition to signing in.
        VideoTestData.storeUser(app, 88, true);
        VideoTestData.storeCourse(app);
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("courseId", VideoTestData.COURSE);
        // visible() attaches the activity's views to a window; Tap checks that a view is shown
        // before clicking it.
        NewHasCacheActivity host = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network type is set after the page is up and before the tap, so the check made on
        // the tap sees a connected mobile network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Tap.on(host.findViewById(R.id.rl_addnewvideo));
        // The popup that the tap opened is the latest popup window of the app.
        DownloadPopup popup = (DownloadPopup) shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_download_video);

        // Row 1 is the free lecture, so a refusal for VIP reasons cannot be what stops the
        // download here.
        Tap.row(list, 1);

        // The confirmation is started from the cache page, so the intent is read from the host's
        // shadow.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(VideoDownloadUtils.queryAllDowninginfo().isEmpty());
    }
}
