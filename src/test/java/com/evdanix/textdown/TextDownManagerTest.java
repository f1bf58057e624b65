/*
 * Checks the courseware download manager against its two stores: the task repository, which holds
 * queued work, and the downloaded-document table. Both are looked up by file path. One test hands
 * a task straight to completeTask, and the other queues a task with addTask and polls until the
 * download has ended.
 */
package com.evdanix.textdown;

import android.os.Looper;

import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TaskInfoRepository;
import com.evdanix.textdown.utils.TextDownManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both tests read the same two stores by file path, so each test uses its own path.
 */
@RunWith(RobolectricTestRunner.class)
public class TextDownManagerTest {

    /** A finished courseware download leaves the task table and is kept as a downloaded document. */
    @Test
    public void completedTaskBecomesDownloadedDocument() {
        // The path is the key in both stores, so the lookups below find this task and no other.
        String path = "/offline/book-9.pdf";
        TextDownTaskInfo task = new TextDownTaskInfo(null, 7L, 1, 9, "class 9", "", "https://files.example/book-9.pdf",
                1, "chapter 1", 1, "course", "1", path, 0, "Book", "Editor", "", 100L, 100L, 2, 3L, "sku", "");
        // The task is saved first so that completeTask has a stored task to remove; the assertNull
        // at the end checks that removal.
        TaskInfoRepository.getInstance().save(task);

        TextDownManager.getInstance().completeTask(task);

        List<TextDownBean> done = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(path)).list();
        assertEquals(1, done.size());
        // A downState of 1 marks the document as downloaded.
        assertEquals(1, done.get(0).getDownState());
        assertNull(TaskInfoRepository.getInstance().findByFilePath(path));
    }

    /** A courseware PDF queued for download is fetched from its file host to its end and kept as a downloaded document. */
    @Test
    public void queuedPdfIsDownloaded() throws Exception {
        // The file is placed under the app's files directory so the download has somewhere it can
        // write.
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/offline/courseware-1.pdf";
        TextDownTaskInfo task = new TextDownTaskInfo(null, 301L, 1, 41, "初级会计1班", "", "http://file.test.school.example/files/courseware-1.pdf",
                1, "总论", 1, "第一章 总论", "1", path, 0, "第一章课件", "王老师", "", 0L, 0L, 0, 5L, "会计", "");

        TextDownManager.getInstance().addTask(task);
        // The loop runs while the task is still queued or the file is missing, for at most 200
        // rounds of 50 ms, about 10 seconds. Each round idles the main looper so work posted there
        // during the download can run.
        for (int i = 0; i < 200 && TaskInfoRepository.getInstance().findByFilePath(path) != null | !new File(path).exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<TextDownBean> done = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(path)).list();
        assertEquals(1, done.size());
        // The file must begin with a PDF header, so an empty or unwritten file fails here.
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).startsWith("%PDF-1.4"));
    }
}
