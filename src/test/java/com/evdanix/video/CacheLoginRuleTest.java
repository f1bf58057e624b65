/*
 * As a guest, opens the first listed course's play screen, taps the bar entry with the key 106 and
 * collects every activity that was started. The test checks that exactly one login page was
 * started, that no download popup appeared and that the download queue is empty.
 */
package com.evdanix.video;

import android.app.Application;
import android.content.Intent;

import com.evdanix.tool_core.Tap;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.view.DownloadPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import duia.duiaapp.login.SignedInUser;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheLoginRuleTest {

    /**
     * The app's start asks a login for downloads (initVideo): a guest who opens a free course from the course list
     * and taps the play screen's 下载 gets the login page once, and nothing is queued.
     */
    @Test
    public void guestDownloadOnThePlayScreenOpensTheLoginPage() {
        // onlineApp sets up the app with course data that can be listed, which
        // playFirstListedCourse needs.
        Application app = VideoTestData.onlineApp();
        VideoPlayActivity play = VideoTestData.playFirstListedCourse(app);
        // The lectures and the bar entries load after the screen opens, so the test waits for both
        // before looking the entry up.
        SignedInUser.waitFor(() -> play.playController.lectureCount > 0 && VideoDownloadEntryTest.indexOf(VideoDownloadEntryTest.entries(play), "106") >= 0);

        // The entry's index in the list of entries is also its child index in the bar.
        Tap.on(VideoDownloadEntryTest.bar(play).getChildAt(VideoDownloadEntryTest.indexOf(VideoDownloadEntryTest.entries(play), "106")));

        List<String> started = new ArrayList<>();
        // Every started intent is taken, not only the last one, so a second login page or another
        // screen would show up in the list.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // A list with one login class name means the login page opened once and nothing else was
        // started.
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), started);
        assertFalse(shadowOf(app).getLatestPopupWindow() instanceof DownloadPopup);
        // An empty download query means the tap queued nothing.
        assertTrue(VideoDownloadUtils.queryAllDowninginfo().isEmpty());
    }
}
