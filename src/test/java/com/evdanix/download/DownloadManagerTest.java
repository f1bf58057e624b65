package com.evdanix.download;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.utils.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
