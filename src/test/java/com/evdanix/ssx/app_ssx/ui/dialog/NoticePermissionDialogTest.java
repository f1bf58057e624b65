/*
 * Shows NoticePermissionDialog in a bare FragmentActivity and taps one of its two buttons. The
 * open button should start the app-notification settings screen for this package and dismiss the
 * dialog. The close button should dismiss it without starting anything. Each tap is followed by
 * idling the main looper so the dismissal transaction completes before isAdded is read.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ssx.app_ssx.AppResources;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notification-permission prompt opens the app's notification settings and closes. */
@RunWith(RobolectricTestRunner.class)
public class NoticePermissionDialogTest {

    @Test
    public void openButtonGoesToNotificationSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoticePermissionDialog dialog = new NoticePermissionDialog();
        // The tag is only used to add the fragment; nothing looks it up afterwards.
        dialog.show(activity.getSupportFragmentManager(), "notice_permission");
        ShadowLooper.idleMainLooper();
        // Confirms the show transaction actually ran before the button is looked up in
        // getDialog().
        assertTrue(dialog.isAdded());

        Tap.on(dialog.getDialog().findViewById(AppResources.Ids.ssx_tv_open_permission));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Settings.ACTION_APP_NOTIFICATION_SETTINGS expects the target package in
        // Settings.EXTRA_APP_PACKAGE; both are checked here against this app's package name.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals(activity.getPackageName(), started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void closeButtonOnlyCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NoticePermissionDialog dialog = new NoticePermissionDialog();
        dialog.show(activity.getSupportFragmentManager(), "notice_permission");
        ShadowLooper.idleMainLooper();

        Tap.on(dialog.getDialog().findViewById(AppResources.Ids.ssx_tv_close));
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isAdded());
        // A null next-started intent proves the close button started no settings screen or other
        // activity.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
