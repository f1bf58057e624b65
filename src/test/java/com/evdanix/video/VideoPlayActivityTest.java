package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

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
public class VideoPlayActivityTest {

    /** Another part opens a course through the facade: the play screen opens on it and lists its lectures under their chapter. */
    @Test
    public void facadeOpensThePlayScreenWithTheCourseLectures() {
        Application app = VideoTestData.offlineApp();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, VideoTestData.COURSE, 0, VideoTestData.SKU, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getData().toString().contains("courseId=" + VideoTestData.COURSE));
        VideoTestData.storeCourse(app);

        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the chapter header row and the two lectures
        assertEquals(2, activity.playController.lectureCount);
        assertEquals(3, activity.playController.lectures.size());
        assertEquals("第一章 入门", VideoTestData.storedChapterTitle(activity.playController.chapterTitles));
    }
}
