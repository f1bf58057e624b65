package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.ui.web.WebMessageShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/**
 * A tapped push notification of type 1 (a message page) opens the message page with the push's id
 * and title (with the app in the foreground, nothing else opens first).
 */
@RunWith(RobolectricTestRunner.class)
public class SSXMessageReceiverTest {

    @Test
    public void tappedMessageNotificationOpensMessagePage() {
        ARouterTestContext.useCurrentApplication();
        Application app = RuntimeEnvironment.getApplication();
        Intent tapped = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":31,\"type\":1,\"sku\":5,\"title\":\"报名提醒\"}");

        new SSXMessageReceiver().onReceive(app, tapped);

        ShadowLooper.idleMainLooper();
        Intent page = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebMessageShowActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(31, page.getIntExtra("htmlID", 0));
        assertEquals("报名提醒", page.getStringExtra("title"));
    }
}
