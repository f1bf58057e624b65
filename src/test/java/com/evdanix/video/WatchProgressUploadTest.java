/*
 * Drives the video play screen as a signed-in user on Wi-Fi to check that watch progress is
 * uploaded and can be downloaded back. The test opens the play screen through VideoTransferHelper,
 * lets five minutes of a ten-minute lecture play on Robolectric's main looper, switches lecture,
 * and waits until the local upload record of lecture 9101 is marked as sent. It then clears every
 * local upload record and downloads the history, so the record read afterwards comes from that
 * download.
 */
package com.evdanix.video;

import com.evdanix.tool_core.Tap;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.callback.VideoTransferCallback;
import com.evdanix.videotransfer.entity.UploadBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import duia.duiaapp.login.SignedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WatchProgressUploadTest {

    /** A signed-in user watches half of the first lecture and picks the next: the progress is uploaded, and a device with no records reads it back as the course's last-watched lecture. */
    @Test
    public void watchedProgressIsUploadedAndReadBack() {
        Application app = VideoTestData.onlineApp();
        // Kept final so the waiting lambda below can use it; the history download takes it too.
        final int userId = SignedInUser.signIn().getId();
        // the player's media: each lecture video lasts ten minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, VideoTestData.COURSE, 0, VideoTestData.SKU, 2);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SignedInUser.waitFor(() -> activity.videoView.totalDuration > 0);
        // the screen plays its lecture once more half a second after it opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waiting again after the replay makes the five minutes below count from a loaded video.
        SignedInUser.waitFor(() -> activity.videoView.totalDuration > 0);

        // Advancing the main looper's clock by five minutes plays half of the 600000 ms video,
        // which is where the expected progress of about 50 comes from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        ListView list = activity.playController.getView().findViewById(R.id.lv_video);
        // Tapping row 2 of the lecture list switches lecture, which is when the screen records the
        // progress of the lecture it leaves.
        Tap.row(list, 2);
        SignedInUser.waitFor(() -> {
            UploadBean sent = UploadBeanDao.getInstance().findUploadBeanByLectureId(9101, userId, app);
            // An isUpdate of 2 is the state this test treats as uploaded; the record can exist
            // earlier with another value.
            return sent != null && sent.getIsUpdate() == 2;
        });
        String watched = UploadBeanDao.getInstance().findUploadBeanByLectureId(9101, userId, app).getProgress();

        // Clearing the table through the DAO session leaves no local record, so
        // findLastOneByCourseId below can only find what downloadVideoHistory writes.
        SQLiteHelper.getHelper(app).getDaoSession().getUploadBeanDao().deleteAll();
        // A one-element array, because the anonymous callback cannot assign a captured local; only
        // onResult sets it, so an error never ends the wait.
        final boolean[] done = {false};
        VideoTransferHelper.getInstance().downloadVideoHistory(userId, null, new VideoTransferCallback() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onResult(boolean isRetry) {
                done[0] = true;
            }
        });
        SignedInUser.waitFor(() -> done[0]);

        UploadBean last = UploadBeanDao.getInstance().findLastOneByCourseId(app, VideoTestData.COURSE, userId);
        assertEquals(9101, last.getLectureId());
        // about half of the ten minutes
        assertTrue(watched, watched.equals("49") || watched.equals("50"));
        // The downloaded progress must equal the uploaded string exactly, whichever of 49 or 50 it
        // was.
        assertEquals(watched, last.getProgress());
        assertEquals("会计的概念与目标", last.getLectureName());
    }
}
