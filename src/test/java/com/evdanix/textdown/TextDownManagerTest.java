package com.evdanix.textdown;

import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TaskInfoRepository;
import com.evdanix.textdown.utils.TextDownManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TextDownManagerTest {

    /** A finished courseware download leaves the task table and is kept as a downloaded document. */
    @Test
    public void completedTaskBecomesDownloadedDocument() {
        String path = "/offline/book-9.pdf";
        TextDownTaskInfo task = new TextDownTaskInfo(null, 7L, 1, 9, "class 9", "", "https://files.example/book-9.pdf",
                1, "chapter 1", 1, "course", "1", path, 0, "Book", "Editor", "", 100L, 100L, 2, 3L, "sku", "");
        TaskInfoRepository.getInstance().save(task);

        TextDownManager.getInstance().completeTask(task);

        List<TextDownBean> done = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(path)).list();
        assertEquals(1, done.size());
        assertEquals(1, done.get(0).getDownState());
        assertNull(TaskInfoRepository.getInstance().findByFilePath(path));
    }
}
