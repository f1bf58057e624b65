package com.evdanix.download;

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
}
