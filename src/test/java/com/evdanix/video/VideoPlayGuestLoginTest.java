/*
 * Opens the play screen offline for the stored course with no user stored, then calls clickLecture
 * on the first lecture of type 1. It expects the next started activity to be LoginActivity rather
 * than anything playing.
 */
package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.videotransfer.VideoTransferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayGuestLoginTest {

    /** A guest picking a paid lecture (type 1) is sent to log in instead of playing it. */
    @Test
    public void guestPickingAPaidLectureIsSentToLogin() {
        Application app = VideoTestData.offlineApp();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, VideoTestData.COURSE, 0, VideoTestData.SKU, 2);
        // The intent is popped from the started list here, so the later getNextStartedActivity
        // sees only what the click starts.
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoTestData.storeCourse(app);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Lets main-looper work from building the screen run, so lectures is filled from the
        // stored course before indexOfType reads it.
        shadowOf(Looper.getMainLooper()).idle();

        activity.playController.clickLecture(VideoTestData.indexOfType(activity.playController.lectures, 1));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
