/*
 * Uses the same setup as the guest case but stores a user through storeUser(app, 77, false).
 * Clicking the first type-1 lecture must record the VIP offer in preferences and start no
 * activity.
 */
package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.videotransfer.VideoTransferHelper;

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
public class VideoPlayVipOfferTest {

    /** A logged-in user without VIP picking a paid lecture gets the VIP offer, not the video. */
    @Test
    public void nonVipUserPickingAPaidLectureGetsTheVipOffer() {
        Application app = VideoTestData.offlineApp();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, VideoTestData.COURSE, 0, VideoTestData.SKU, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The user is stored after the launch intent is taken and before the screen is built, so
        // the screen reads this user when it starts.
        VideoTestData.storeUser(app, 77, false);
        VideoTestData.storeCourse(app);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        int paid = VideoTestData.indexOfType(activity.playController.lectures, 1);
        activity.playController.clickLecture(paid);
        shadowOf(Looper.getMainLooper()).idle();

        // The offer shows as two preferences: playVipVideoPop set true and playVipOtherPosition
        // set to the clicked index; the default -1 tells an unset position apart from index 0.
        assertTrue(PreferenceUtils.getBoolean(app, "playVipVideoPop", false));
        assertEquals(paid, PreferenceUtils.getInt(app, "playVipOtherPosition", -1));
        // A null here means the click started nothing, not even the login screen the guest case
        // expects.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
