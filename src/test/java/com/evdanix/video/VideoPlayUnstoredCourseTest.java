package com.evdanix.video;

import android.app.Application;

import com.evdanix.tool_core.Tap;
import com.evdanix.videotransfer.VideoTransferHelper;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayUnstoredCourseTest {

    /**
     * A course whose lectures aren't stored yet, opened offline: its handout page is built before the lecture list's
     * answer. Back online, a tap on the lecture list's no-network picture brings the list, and the first lecture plays.
     */
    @Test
    public void courseOpenedBeforeItsLecturesArrivePlaysItsFirstLecture() {
        Application app = VideoTestData.offlineApp();
        SignedInUser.signIn();
        String served = "http://video.test.school.example/files/lecture-9503.mp4?line=1&definition=2";
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(served)) ? new ShadowMediaPlayer.MediaInfo(610000, 0) : null);
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 402, 0, VideoTestData.SKU, 2);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().visible().get();

        VideoTestData.onlineApp();
        Tap.on(activity.playController.getView().findViewById(R.id.iv_notnet));
        SignedInUser.waitFor(() -> activity.videoView.isPlaying());
        assertEquals(9503, activity.lectureId);
    }
}
