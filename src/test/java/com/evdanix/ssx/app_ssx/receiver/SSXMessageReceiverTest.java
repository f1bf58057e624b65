package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;

import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.opencourse.info.OpenCourseDetailActivity;
import com.evdanix.ssx.app_ssx.ARouterTestContext;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXSplashActivity;
import com.evdanix.ssx.app_ssx.ui.web.WebMessageShowActivity;
import com.google.gson.Gson;

import duia.duiaapp.login.SignedInUser;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;
import pay.webview.PayWebActivity;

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

    /**
     * A tapped live-class push (type 10, the class id in content) with the app in the background
     * opens the app's launcher, then the class (an upcoming one: its detail page).
     */
    @Test
    public void liveClassPushInBackgroundOpensTheAppThenTheClass() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        Intent tapped = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":32,\"type\":10,\"sku\":5,\"content\":\"303\"}");

        new SSXMessageReceiver().onReceive(app, tapped);

        Intent launcher = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(launcher);
        assertEquals(SSXSplashActivity.class.getName(), launcher.getComponent().getClassName());
        Intent[] course = new Intent[1];
        SignedInUser.waitFor(() -> (course[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(OpenCourseDetailActivity.class.getName(), course[0].getComponent().getClassName());
        assertEquals(303L, new Gson().fromJson(course[0].getStringExtra("open_course"), PublicClassBean.class).getId());
    }

    /** A tapped notification that carries no custom JSON opens nothing and does not fail. */
    @Test
    public void tappedNotificationWithoutExtrasOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();

        new SSXMessageReceiver().onReceive(app, new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE"));

        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    /** A tapped book push (type 6) with the app in the background opens the main screen, then the book's page. */
    @Test
    public void bookPushInBackgroundOpensTheAppThenTheBook() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        Intent tapped = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":33,\"type\":6,\"sku\":5,\"content\":\"701\"}");

        new SSXMessageReceiver().onReceive(app, tapped);

        // the latest start first: the book's page over the main screen
        Intent book = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("43", book.getStringExtra("urlType"));
        assertEquals(SSXMainActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
