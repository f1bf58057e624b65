/*
 * Builds the main screen, lets QbankBroadcastHelper send its login request with a scene and
 * position, runs the main looper, and checks that the login page started with both values in its
 * "scheme" bundle.
 */
package com.evdanix.ssx.app_ssx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.evdanix.qbank.utils.QbankBroadcastHelper;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;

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
 * While the main screen is up, the question bank's "<package>.QBANK_ACTION" local broadcast reaches
 * QBankOpenZiXunReceiver: type 4 opens the login page with the question bank's scene and position.
 */
@RunWith(RobolectricTestRunner.class)
public class QBankOpenZiXunReceiverTest {

    @Test
    public void questionBankLoginRequestOpensLoginPage() {
        // Set up first, since the receiver acts only while the main screen is up.
        ActivityController<SSXMainActivity> main = Robolectric.buildActivity(SSXMainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();

        // The two arguments are the scene and the position, in that order, as the scheme
        // assertions below read them back.
        QbankBroadcastHelper.sendLoginIntent("tiku_index", "r_tiku");
        // The local broadcast is delivered through the main looper, so the login start only shows
        // up after it idles.
        ShadowLooper.idleMainLooper();

        Intent login = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        Bundle scheme = login.getBundleExtra("scheme");
        assertEquals("tiku_index", scheme.getString("scene"));
        assertEquals("r_tiku", scheme.getString("position"));
        main.pause().stop().destroy();
    }
}
