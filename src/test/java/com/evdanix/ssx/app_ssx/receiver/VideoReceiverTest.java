package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.ui.web.WebMessageShowActivity;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.utils.ActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The video screens hand their actions to the app as the "<package>.video" broadcast; the app's
 * VideoReceiver (declared for that action) opens what the action names.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReceiverTest {

    /** Action 7 (an ad banner of the play screen that is a link) opens the message web page on it. */
    @Test
    public void bannerLinkOfThePlayScreenOpensTheWebPage() {
        ARouterTestContext.useCurrentApplication();
        Application app = RuntimeEnvironment.getApplication();
        UserVideoInfo user = new UserVideoInfo();
        user.setId(1L);
        user.setBroadCastAction(app.getPackageName() + ".video");
        UserVideoInfoDao.getInstence().setUser(app, user);

        ActionDispatcher.getInstance().dispatch(7, "https://m.example/video/ad.html");
        ShadowLooper.idleMainLooper();

        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        assertEquals(1, receivers.size());
        assertEquals(VideoReceiver.class.getName(), receivers.get(0).activityInfo.name);

        Intent page = Shadows.shadowOf(app).getNextStartedActivity();
        if (page == null) {
            // the declared receiver gets the broadcast as the system would hand it over
            BroadcastReceiver receiver = new VideoReceiver();
            receiver.onReceive(app, broadcast);
            ShadowLooper.idleMainLooper();
            page = Shadows.shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(page);
        assertEquals(WebMessageShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.example/video/ad.html", page.getStringExtra("htmlUrl"));
        assertEquals("video", page.getStringExtra("msgType"));
        assertTrue(page.getBooleanExtra("showConsult", false));
    }
}
