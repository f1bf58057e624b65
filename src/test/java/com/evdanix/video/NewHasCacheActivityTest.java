/*
 * Opens one course's cache screen offline, with a stored user, course, finished video and watch
 * record. It taps the lecture row and builds the play screen from the intent the cache screen
 * started. ShadowMediaPlayer is told that the cached file lasts ten minutes, so playback can
 * start. The test checks the played lecture id and that the play source is the local file path.
 */
package com.evdanix.video;

import com.evdanix.tool_core.Tap;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.video.cache.NewHasCacheActivity;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHasCacheActivityTest {

    /** One course's cache screen lists its cached video; with the network off a tap plays it from its file, in a course already watched. */
    @Test
    public void listsTheCachedVideosOfTheCourseAndPlaysOneOffline() throws Exception {
        Application app = VideoTestData.offlineApp();
        VideoTestData.storeUser(app, 0, false);
        VideoTestData.storeCourse(app);
        VideoTestData.storeFinishedVideo(app);
        VideoTestData.storeWatched(app);
        // the cached video's file, ten minutes long
        File file = new File(app.getFilesDir(), "video/9101.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "stand-in video of lecture 9101\n".getBytes(StandardCharsets.UTF_8));
        // The provider answers 600000 ms, ten minutes, only for the data source built from this
        // file's path, and null for any other source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(file.getPath())) ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("diccodeId", -1);
        intent.putExtra("courseId", VideoTestData.COURSE);

        NewHasCacheActivity activity = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_newcache);

        assertTrue(list.getAdapter().getCount() >= 1);

        // row 0 is the chapter, row 1 its cached lecture; the play screen plays it half a second after it opens
        Tap.row(list, 1);
        // getNextStartedActivity hands back the intent the row tap started, which Robolectric does
        // not launch itself, so the play screen is built and shown from it by hand.
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        // Advancing the clock one second covers the half-second delayed start; waitFor then polls
        // until the view reports playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedInUser.waitFor(() -> play.videoView.isPlaying());
        assertEquals(9101, play.lectureId);
        assertEquals(file.getPath(), play.playSource);
    }
}
