package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/**
 * The receivers of the main screen: the courses tab's local "today's class" notice reaches the
 * pill over the courses tab, the forum's login request (a package broadcast declared in the
 * manifest) opens login, and a tapped mini-program push (type 7) of a signed-out user shows the
 * register benefits over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenReceiversTest {

    private ActivityController<SSXMainActivity> controller;

    @After
    public void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void courseNoticeBroadcastShowsPillOverCoursesTab() {
        controller = Robolectric.buildActivity(SSXMainActivity.class).setup();
        SSXMainActivity main = controller.get();
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent("COURSE_NOTICE_ACTION");
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_TAB_INDEX", "9901&1");
        bundle.putString("COURSE_NOTICE_CONTENT", "20:00有课");
        intent.putExtra("COURSE_BUNDLE_NAME", bundle);
        LocalBroadcastManager.getInstance(main).sendBroadcast(intent);
        ShadowLooper.idleMainLooper();

        TextView notice = main.findViewById(AppResources.Ids.ssx_tv_notice_content);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("20:00有课", notice.getText().toString());
    }

    @Test
    public void forumLoginRequestOpensLogin() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // What LuntanBroadcaster sends when a forum action needs a logged-in user.
        Intent intent = new Intent(app.getPackageName() + ".luntan.showlogindialog")
                .setPackage(app.getPackageName())
                .putExtra("crmPosition", "r_forum");
        // The manifest names the receiver for that action (Robolectric does not deliver package
        // broadcasts to manifest receivers by itself, so the one found is called as the system would).
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        assertEquals(LunTanReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r_forum", next.getBundleExtra("scheme").getString("position"));
    }

    /** Signed out on the main screen, the user taps a mini-program push: the register benefits come up. */
    @Test
    public void miniProgramPushSignedOutShowsRegisterBenefits() {
        controller = Robolectric.buildActivity(SSXMainActivity.class).setup();
        SSXMainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // What the push SDK sends when the user taps a type 7 notification.
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"7\",\"content\":\"pages/index?id=3\"}");
        // the manifest's one receiver for it gets it, as the system would deliver it
        assertEquals(java.util.Collections.singletonList(JPushReceiver.class.getName()), duia.duiaapp.login.SignedInUser.deliver(intent));

        duia.duiaapp.login.SignedInUser.waitFor(() -> {
            androidx.fragment.app.Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("NewRegisterBenefitsDialog");
            return dialog != null && ((androidx.fragment.app.DialogFragment) dialog).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) dialog).getDialog().isShowing();
        });
    }
}
