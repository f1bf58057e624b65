package com.evdanix.video;

import android.app.Application;

import com.evdanix.video.bean.Course;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.ActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheLoginRuleTest {

    /** A course that wants a login before caching refuses a guest and opens the login screen. */
    @Test
    public void guestCannotCacheACourseThatNeedsLogin() {
        Application app = VideoTestData.offlineApp();
        VideoTestData.storeUser(app, 0, false);
        VideoTestData.storeCourse(app);
        Course course = VideoListDao.getInstence(app).getCourseById(app, -1, VideoTestData.COURSE);
        course.setLoginOfDownload(true);
        SQLiteHelper.getHelper(app).getDaoSession().getCourseDao().update(course);

        assertFalse(ActionDispatcher.getInstance().checkDownloadable(-1, VideoTestData.COURSE));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
