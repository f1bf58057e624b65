/*
 * Builds the main screen, sends the open-class share as a local broadcast, runs the main looper so
 * it is delivered, then checks both the started ShareActivity and what the ShareConfig singleton
 * was filled with.
 */
package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.library.share.selfshare.ShareConfig;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The open-class page's share button sends "<package>.opencourse.share"; with the main screen up,
 * OpenCourseReceiver opens the share panel for the class (four platforms, the class's share link).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCourseReceiverTest {

    @Test
    public void shareOfReservedOpenClassOpensSharePanel() {
        ActivityController<SSXMainActivity> main = Robolectric.buildActivity(SSXMainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();

        // skuId and liveId go in as longs; the expected link "/openinfo/12/345" shows them in that
        // order, sku first.
        Intent share = new Intent(app.getPackageName() + ".opencourse.share")
                .putExtra("opencourse_title", "会计基础")
                .putExtra("opencourse_skuId", 12L)
                .putExtra("opencourse_liveId", 345L);
        LocalBroadcastManager.getInstance(app).sendBroadcast(share);
        // LocalBroadcastManager hands the intent over through the main looper, so nothing is
        // started until it idles.
        ShadowLooper.idleMainLooper();

        Intent panel = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(panel);
        assertEquals(ShareActivity.class.getName(), panel.getComponent().getClassName());
        // ShareConfig is read as a singleton after the panel starts, so it holds what the receiver
        // set for this share; the title wraps the class name in 《》.
        ShareConfig config = ShareConfig.getInstance();
        assertTrue(config.getShareUrl().endsWith("/openinfo/12/345"));
        assertTrue(config.getTitle().contains("《会计基础》"));
        assertEquals(4, config.getPlatformsList().size());
        main.pause().stop().destroy();
    }
}
