package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import com.evdanix.tool_core.Tap;
import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    /**
     * A course of the main screen's video list opens the play screen on its lectures from the server; a tapped lecture
     * plays its served address. Left with the back key after five minutes, the course opens again from the list and its
     * lecture list shows how far the lecture was watched.
     */
    @Test
    public void courseOfTheVideoListOpensAndPlaysALecture() throws InterruptedException {
        Application app = VideoTestData.onlineApp();
        SignedInUser.signIn();
        String served = "http://video.test.school.example/files/lecture-9512.mp4?line=1&definition=2";
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(served)) ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
        SsxPreferences.setCurrentSku(app, 1);
        VideoListActivity courses = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView rows = courses.findViewById(AppResources.Ids.rv_video_list);
        SignedInUser.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        Tap.on(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(AppResources.Ids.cl_ssx_video_list));

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VideoPlayActivity> play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().visible();
        VideoPlayActivity activity = play.get();
        SignedInUser.waitFor(() -> activity.playController.lectureCount > 0);
        // course 411: two chapters of one lecture each, a header row before each chapter
        assertEquals(2, activity.playController.lectureCount);
        assertEquals("第2章：资产", activity.playController.chapterTitles.get(1));
        assertEquals("货币资金", activity.playController.lectures.get(3).getLectureName());

        ListView lectures = activity.playController.getView().findViewById(R.id.lv_video);
        Tap.row(lectures, 3);
        SignedInUser.waitFor(() -> activity.videoView.isPlaying());
        assertEquals(9512, activity.lectureId);

        // the screen plays its lecture once more half a second after the tap; then five of its ten minutes are watched
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignedInUser.waitFor(() -> activity.videoView.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        play.pause().stop().destroy();
        Tap.on(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(AppResources.Ids.cl_ssx_video_list));
        VideoPlayActivity again = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        SignedInUser.waitFor(() -> again.playController.lectureCount > 0);
        // the watched lecture's row: its title, length from the server and how far it was played
        ListView list = again.playController.getView().findViewById(R.id.lv_video);
        assertEquals(Arrays.asList("货币资金", "", "12:00时长", "2870人学习", "播放至50%"),
                SignedInUser.texts(list.getAdapter().getView(3, null, list), new ArrayList<>()));
    }
}
