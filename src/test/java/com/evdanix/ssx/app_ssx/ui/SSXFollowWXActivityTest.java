/*
 * Opens SSXFollowWXActivity and checks its follower counter and its copy-and-open row. The counter
 * test reads the value the activity persists in the "config" preferences, then re-resumes the
 * activity to see that value shown. The tap test checks three things after the row's click: the
 * clipboard, the latest toast and the next intent queued on the application's shadow.
 */
package com.evdanix.ssx.app_ssx.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.evdanix.ssx.app_ssx.AppResources;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follow the WeChat account: the follower counter and the copy-and-open button. */
@RunWith(RobolectricTestRunner.class)
public class SSXFollowWXActivityTest {

    @Test
    public void counterShowsStoredValueThenGrows() {
        ActivityController<SSXFollowWXActivity> controller = Robolectric.buildActivity(SSXFollowWXActivity.class).setup();
        SSXFollowWXActivity activity = controller.get();
        // AppResources.Ids supplies the view ids here, so the test never refers to R directly.
        TextView counter = activity.findViewById(AppResources.Ids.tv_07);
        TextView title = activity.findViewById(AppResources.Ids.ss_bar_title);
        assertEquals("关注微信订阅号", title.getText().toString());
        // first visit: the start value, and 30..59 more is stored for the next one
        assertEquals("29810", counter.getText().toString());
        // The activity keeps the next counter value in private preferences named "config" under
        // "guanzhunum". The default of 0 makes the range check fail if nothing was stored. The
        // range bounds are the start value plus 30 and plus 59: 29810 + 30 = 29840 and 29810 + 59
        // = 29869.
        SharedPreferences prefs = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
        int next = prefs.getInt("guanzhunum", 0);
        assertTrue(next >= 29840 && next <= 29869);

        // Pausing and resuming re-runs onResume, which must redraw the counter from the stored
        // value. The exact-match check proves the display follows the preference rather than a
        // fresh random step.
        controller.pause().resume();
        assertEquals(String.valueOf(next), counter.getText().toString());
    }

    @Test
    public void tapCopiesIdAndOpensWeChat() {
        SSXFollowWXActivity activity = Robolectric.buildActivity(SSXFollowWXActivity.class).setup().get();
        // Tap.on performs a click on the row, which should run the copy, the toast and the start
        // of the external app in one go.
        Tap.on(activity.findViewById(AppResources.Ids.rl_wx));

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(activity.getString(AppResources.StringIds.wx_wxid), cm.getText().toString());
        assertEquals("微信号已复制，粘贴即可", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the first queued intent from the application's shadow.
        // The non-null check comes before getComponent, so an intent that was never started fails
        // on the assertion rather than with a NullPointerException.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        // Only the target class name is compared; the intent's package and flags are not checked.
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
    }
}
