package com.evdanix.video;

import android.app.Application;
import android.content.Intent;

import com.evdanix.videotransfer.VideoTransferHelper;

import duia.duiaapp.login.SignedInUser;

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
public class VideoPlayActivityTest {

    /** Another part opens a course through the facade: the play screen opens on it and lists the server's lectures under their chapters. */
    @Test
    public void facadeOpensThePlayScreenWithTheCourseLectures() {
        Application app = VideoTestData.onlineApp();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, VideoTestData.COURSE, 0, VideoTestData.SKU, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getData().toString().contains("courseId=" + VideoTestData.COURSE));

        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        SignedInUser.waitFor(() -> activity.playController.lectureCount > 0);

        // the course's two chapters of two lectures each, a header row before each chapter
        assertEquals(4, activity.playController.lectureCount);
        assertEquals(6, activity.playController.lectures.size());
        assertEquals("第1章：总论", activity.playController.chapterTitles.get(0));
        assertEquals("会计的概念与目标", activity.playController.lectures.get(1).getLectureName());
    }
}
