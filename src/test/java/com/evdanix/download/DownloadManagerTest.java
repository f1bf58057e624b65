package com.evdanix.download;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.utils.DatabaseManager;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** A live-class replay added to the offline queue is cached and stored once; adding it again is refused. */
    @Test
    public void replayTaskIsQueuedOnce() {
        DownloadManager manager = DownloadManager.getInstance();
        String url = "https://replay.example/class-7.zip";

        int first = manager.addNewTask(0, 0, 1, "", "11", "22", "/offline", 20, "lesson 7", "", "33",
                "", 0, "", 0, "entry", "", "", url, 5L);
        int second = manager.addNewTask(0, 0, 1, "", "11", "22", "/offline", 20, "lesson 7", "", "33",
                "", 0, "", 0, "entry", "", "", url, 5L);

        String fileName = manager.buildFileName(url);
        assertEquals(10, first);
        assertEquals(20, second);
        assertTrue(manager.isTaskAdded(fileName));
        assertEquals(1, DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao().queryBuilder()
                .where(DownTaskEntityDao.Properties.FileName.eq(fileName)).count());
    }

    /** A lesson of my class, in the form the AI class's offline cache adds it, is queued with its class and course. */
    @Test
    public void lessonFormQueuesTheReplay() {
        DownloadManager manager = DownloadManager.getInstance();
        String url = "https://replay.example/room-3/vid-9.ccr";

        int result = manager.addNewTask(20, 301, 7, "sku", "41", "Class A", "img", 1, "vid-9", "room-3", url,
                "Chapter 1", 1, "Lesson 1", 2, "45", "1", "Teacher", "{}", 12);

        assertEquals(10, result);
        DownTaskEntity task = DownloadCache.getTasks().get(manager.buildFileName(url));
        assertEquals("41", task.getClassId());
        assertEquals("301", task.getCourseId());
        assertEquals("Lesson 1", task.getTitle());
    }

    /** A class replay added on Wi-Fi, as the AI class's offline cache adds it, is fetched from the replay host to its end and unpacked. */
    @Test
    public void replayIsDownloadedAndUnpacked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // what the main screen does when it opens
        AppInitManager.getInstance().initNetworkAndRx(app, app);
        DownloadManager manager = DownloadManager.getInstance();
        String url = "http://ccr.csslcloud.net/YOUR_CC_ACCOUNT_ID/A1B2C3D4E5/F6A7B8C9D0.ccr";

        manager.addNewTask(20, 301, 5, "会计", "41", "初级会计1班", "", 1, "F6A7B8C9D0", "A1B2C3D4E5", url,
                "总论", 1, "第一章 总论", 1, "45", "1", "王老师", "{}", 9001);
        DownTaskEntity task = DownloadCache.getTasks().get(manager.buildFileName(url));
        SignedInUser.waitFor(() -> task.getStatus() == 12);

        assertEquals(12, task.getStatus());
        File unpacked = new File(DownloadConfig.rootDir, manager.buildFileName(url).replace(".zip", "") + "/replay.txt");
        assertEquals("replay F6A7B8C9D0 of room A1B2C3D4E5\n", new String(Files.readAllBytes(unpacked.toPath()), StandardCharsets.UTF_8));
    }

    /** A class video deleted from the offline cache's downloading list is also deleted from the video downloads, with its partial file. */
    @Test
    public void deletedVideoTaskLeavesTheVideoDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the video module queues the class video (VideoDownloadStarter) and the cache then keeps it
        com.evdanix.videotransfer.entity.DownloadInfoBean video = new com.evdanix.videotransfer.entity.DownloadInfoBean();
        video.setVideoId("9101");
        video.setCourseId(301);
        video.setVideoType(1);
        video.setFileSavePath(app.getFilesDir() + "/video/301/9101.mp4");
        video.setDownloadUrl("not an address");
        com.evdanix.video.rxdownload.utils.VideoDownloadUtils.addDownTaskInfo(video);
        File partial = new File(video.getFileSavePath());
        partial.getParentFile().mkdirs();
        partial.createNewFile();
        DownTaskEntity task = new DownTaskEntity();
        task.setDownType(99);
        task.setVideoId("9101");
        task.setDownId("9101");
        task.setCourseId("301");
        task.setClassId("41");
        task.setFileName("video-9101");
        task.setStatus(300);
        DownloadCache.addTask(task);

        DownloadManager.getInstance().deleteTask("video-9101");

        assertTrue(com.evdanix.video.rxdownload.utils.VideoDownloadUtils.getInstance().queryAllDowninfo(1).isEmpty());
        assertFalse(partial.exists());
    }
}
