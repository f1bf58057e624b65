/*
 * Starts the real SSXApplication, so the privacy guide begins unaccepted. The single test checks,
 * in order, that app-level helpers are ready, that a non-launcher screen sends the user back to
 * the splash, and that the splash shows the guide dialog. It then checks that tapping the dialog's
 * right button records consent, lets the device-reading unique id fill in, and moves on to the
 * survey. The order matters: the unique id must be checked empty before the tap, because accepting
 * is what fills it.
 */
package com.evdanix.ssx.app_ssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.privacyguide.tools.PrivacyFragment;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXGuideUserInfoActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXSplashActivity;
import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.unique_id.DuiaUniqueID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.view.PrivacyGuideDialog;

/**
 * The manifest's Application on a first start: the app-level helpers run, those that read the device
 * wait for the privacy guide, which the launcher shows; other screens go back to the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SSXApplication.class)
public class SSXApplicationTest {

    @Test
    public void privacyGuideHoldsTheStartUntilAccepted() {
        ARouterTestContext.useCurrentApplication();
        assertEquals(RuntimeEnvironment.getApplication(), AppContext.getApplication());
        // ARouter throws before init; the unique id is "" until its init runs.
        assertNotNull(ARouter.getInstance().build("/ssx/main/SSXMainNewActivity"));
        assertTrue(DuiaUniqueID.Companion.getINSTANCE().getUniqueID().isEmpty());

        Activity other = Robolectric.buildActivity(SSXGuideUserInfoActivity.class).create().get();
        // Finishing right after create means the survey screen refused to run before consent.
        assertTrue(other.isFinishing());
        // the last start is the survey's location request, made as it is created
        Shadows.shadowOf(other).getNextStartedActivity();
        assertEquals(SSXSplashActivity.class.getName(),
                Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());

        SSXSplashActivity splash = Robolectric.buildActivity(SSXSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The guide lives in a PrivacyFragment added under its simple class name. The dialog is a
        // child fragment tagged with its full class name; if either is missing, the lines below
        // throw.
        Fragment holder = splash.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.class.getSimpleName());
        PrivacyGuideDialog dialog = (PrivacyGuideDialog) holder.getChildFragmentManager()
                .findFragmentByTag(PrivacyGuideDialog.class.getName());
        // The splash stays open while the dialog waits for an answer.
        assertFalse(splash.isFinishing());

        Tap.on(dialog.getView().findViewById(duia.duiaapp.login.R.id.tv_guide_right));
        // Runs the work the accept tap posted, which the three checks below depend on.
        ShadowLooper.idleMainLooper();

        assertTrue(PrefsHelper.isAppPrivateGuide());
        // A non-empty id now shows that the init which reads the device ran only after acceptance.
        assertFalse(DuiaUniqueID.Companion.getINSTANCE().getUniqueID().isEmpty());
        assertTrue(splash.isFinishing());
        assertEquals(SSXGuideUserInfoActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
