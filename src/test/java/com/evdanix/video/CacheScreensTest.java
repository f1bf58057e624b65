package com.evdanix.video;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.download.DownloadFinishReceiver;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CacheScreensTest {
    private static final int COURSE = 401;

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The cache management screen lists the course with its finished videos; tapping it opens that course's videos. */
    @Test
    public void cacheManagementListsCachedCoursesAndOpensOne() {
        storeFinishedVideo();

        NewCacheActivity activity = Robolectric.buildActivity(NewCacheActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_newcache);

        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewHasCacheActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(COURSE, next.getIntExtra("courseId", -1));
    }

    /** One course's screen lists its cached videos under their chapter. */
    @Test
    public void courseCacheScreenListsTheCachedVideos() {
        storeFinishedVideo();
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("diccodeId", -1);
        intent.putExtra("courseId", COURSE);

        NewHasCacheActivity activity = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_newcache);

        assertNotNull(list);
        // the chapter row and the video row
        assertEquals(2, list.getAdapter().getCount());
    }

    /** The downloading screen lists the unfinished downloads. */
    @Test
    public void downloadingScreenListsUnfinishedDownloads() {
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setId(5001L);
        bean.setVideoId("9201");
        bean.setCourseId(COURSE);
        bean.setFileName("1.1 开篇");
        bean.setFileSavePath(app.getFilesDir() + "/video/9201.mp4");
        bean.setDownloadUrl("http://video.invalid/9201.mp4");
        bean.setStateInte(2);
        bean.setVideoType(0);
        DbDownUtil.getInstance().save(bean);

        NewDownloadActivity activity = Robolectric.buildActivity(NewDownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_download);

        assertEquals(1, list.getAdapter().getCount());
    }

    /** When the last video of a batch finishes, the user is told by a notification that opens the cache screen. */
    @Test
    public void finishedBatchIsNotified() {
        PreferenceUtils.putInt(app, "downloadsize", 1);

        new DownloadFinishReceiver().onReceive(app, new Intent(app.getPackageName() + ".video.download.finish"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertTrue(shadowOf(shadowOf(nm).getNotification(201)).getContentText().toString().contains("已完成"));
    }

    private void storeFinishedVideo() {
        DownLoadCourse course = new DownLoadCourse();
        course.setId((long) COURSE);
        course.setCourseId(COURSE);
        course.setDiccodeId(-1);
        course.setDiccodeName("会计基础");
        new DownLoadCourseDao(app).add(course);
        DownLoadVideo video = new DownLoadVideo();
        video.setId(9201L);
        video.setDuiaId(9201);
        video.setCourseId(COURSE);
        video.setDiccodeId(-1);
        video.setChapterId(9001);
        video.setChapterName("第一章 入门");
        video.setTitle("1.1 开篇");
        video.setFilePath(app.getFilesDir() + "/video/9201.mp4");
        video.setVideoLength("600");
        video.setVideoSize("12");
        video.setDownloadState("true");
        video.setVideoType(0);
        DownLoadVideoDao.getInstance().add(video);
    }
}
