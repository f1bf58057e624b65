/*
 * Opens the mobile-data confirmation activity and taps the continue button in its popup. The test
 * checks that the choice is stored under the preference isgoonvideo and that the activity
 * finishes.
 */
package com.evdanix.video;

import android.app.Application;
import android.os.Looper;

import com.evdanix.tool_core.Tap;
import com.evdanix.video.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /** The confirmation on mobile data: "continue" remembers the choice and closes. */
    @Test
    public void continueIsRemembered() {
        Application app = VideoTestData.offlineApp();
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        // The looper is idled so the popup is set up before its content view is read.
        shadowOf(Looper.getMainLooper()).idle();

        Tap.on(activity.popupWindow.getContentView().findViewById(R.id.tv_goon));

        // The stored choice is read back with false as the default, so a missing key fails the
        // check.
        assertTrue(PreferenceUtils.getBoolean(app, "isgoonvideo", false));
        assertTrue(activity.isFinishing());
    }
}
