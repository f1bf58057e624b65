package com.evdanix.video;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.Lecture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private static final int COURSE = 301;
    private static final int SKU = 5;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // no network: the screen works from the stored course, nothing goes to the servers
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Another part opens a course through the facade: the play screen opens on it and lists its lectures under their chapter. */
    @Test
    public void facadeOpensThePlayScreenWithTheCourseLectures() {
        Intent intent = openThroughFacade();
        assertEquals("com.evdanix.video.VideoPlayActivity", intent.getComponent().getClassName());
        assertTrue(intent.getData().toString().contains("courseId=" + COURSE));

        storeCourse();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.playController);
        assertEquals(2, activity.playController.lectures.size());
        assertEquals("第一章 入门", activity.playController.chapterTitles.get(0));
    }

    /** A guest picking a paid lecture (type 1) is sent to log in instead of playing it. */
    @Test
    public void guestPickingAPaidLectureIsSentToLogin() {
        Intent intent = openThroughFacade();
        storeCourse();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.playController.clickLecture(indexOfType(activity.playController.lectures, 1));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A logged-in user without VIP picking a paid lecture gets the VIP offer, not the video. */
    @Test
    public void nonVipUserPickingAPaidLectureGetsTheVipOffer() {
        Intent intent = openThroughFacade();
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(app);
        user.setUserId(77);
        user.setVipUser(false);
        UserVideoInfoDao.getInstence().setUser(app, user);
        storeCourse();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        int paid = indexOfType(activity.playController.lectures, 1);
        activity.playController.clickLecture(paid);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceUtils.getBoolean(app, "playVipVideoPop", false));
        assertEquals(paid, PreferenceUtils.getInt(app, "playVipOtherPosition", -1));
    }

    private Intent openThroughFacade() {
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, COURSE, 0, SKU, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static int indexOfType(List<Lecture> lectures, int type) {
        for (int i = 0; i < lectures.size(); i++) {
            if (lectures.get(i).getType() == type) {
                return i;
            }
        }
        throw new AssertionError("no lecture of type " + type);
    }

    /** The course as video/getVideoList gives it: one chapter, a free and a paid lecture. */
    private void storeCourse() {
        Course course = new Course();
        course.setId(COURSE);
        course.setTitle("会计基础");
        course.setType(1);
        course.setIsAllowDownLoad(true);
        Chapters chapter = new Chapters(9001, COURSE, 0, "第一章 入门", 1);
        List<Chapters> chapters = new ArrayList<>();
        chapters.add(chapter);
        List<Lecture> lectures = new ArrayList<>();
        lectures.add(lecture(9101, 1, 0, "1.1 试听"));
        lectures.add(lecture(9102, 2, 1, "1.2 正课"));
        chapter.setLectures(lectures);
        Video video = new Video();
        video.setCourse(course);
        video.setChapters(chapters);
        video.setLectures(lectures);
        VideoListDao.getInstence(app).saveData(app, video);
    }

    private static Lecture lecture(long id, int order, int type, String name) {
        Lecture lecture = new Lecture();
        lecture.setId(id);
        lecture.setCourseId(COURSE);
        lecture.setChapterId(9001);
        lecture.setLectureOrder(order);
        lecture.setLectureName(name);
        lecture.setType(type);
        lecture.setVideoLength("600");
        return lecture;
    }
}
