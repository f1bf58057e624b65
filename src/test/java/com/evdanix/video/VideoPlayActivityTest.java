package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    /** A course of the main screen's video list opens the play screen on its lectures from the server; a tapped lecture plays its served address. */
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
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(AppResources.Ids.cl_ssx_video_list).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().visible().get();
        SignedInUser.waitFor(() -> activity.playController.lectureCount > 0);
        // course 411: two chapters of one lecture each, a header row before each chapter
        assertEquals(2, activity.playController.lectureCount);
        assertEquals("第2章：资产", activity.playController.chapterTitles.get(1));
        assertEquals("货币资金", activity.playController.lectures.get(3).getLectureName());

        ListView lectures = activity.playController.getView2().findViewById(R.id.lv_video);
        shadowOf(lectures).performItemClick(3);
        SignedInUser.waitFor(() -> activity.videoView.isPlaying());
        assertEquals(9512, activity.lectureId);
    }
}
