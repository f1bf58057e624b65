/*
 * Drives the cache management screen through a delete with Robolectric. A finished video row and
 * its file are stored, and the screen is built and shown. The bar's right button is tapped, the
 * first course row is selected, and the delete button opens a confirmation popup. The test checks
 * the popup's texts and that its first button only dismisses it. It then checks that the second
 * button removes the file, the stored video row and the course's list entry.
 */
package com.evdanix.video;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.tool_core.Tap;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.db.DownLoadVideoDao;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewCacheDeleteTest {

    /** Deleting a selected course in cache management asks first: "取消" only closes the question, "删除" removes the videos' files and rows. */
    @Test
    public void deleteAsksAndRemovesTheFiles() throws Exception {
        Application app = VideoTestData.offlineApp();
        VideoTestData.storeFinishedVideo(app);
        File video = new File(app.getFilesDir(), "video/9101.mp4");
        video.getParentFile().mkdirs();
        // The file's content doesn't matter; it only has to exist so that its removal can be seen.
        Files.write(video.toPath(), "stand-in video of lecture 9101\n".getBytes("UTF-8"));
        NewCacheActivity activity = Robolectric.buildActivity(NewCacheActivity.class).setup().visible().get();
        // Runs main-looper work queued while the screen was built, so the list holds the stored
        // course before row 0 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ListView courses = activity.findViewById(R.id.lv_newcache);

        Tap.on(activity.findViewById(R.id.tv_bar_right));
        Tap.row(courses, 0);
        Tap.on(activity.findViewById(R.id.rl_delete));
        PopupWindow question = shadowOf(app).getLatestPopupWindow();
        assertEquals(Arrays.asList("确定删除所选的缓存视频吗？", "取消", "删除"), SignedInUser.texts(question.getContentView(), new ArrayList<>()));

        // pop_confirm_tv is the button that must only close the popup; the file still existing
        // proves nothing was deleted.
        Tap.on(((TextView) question.getContentView().findViewById(R.id.pop_confirm_tv)));
        assertFalse(question.isShowing());
        assertTrue(video.exists());

        // The second round goes through the earlier `question` reference rather than a fresh
        // lookup, so the test expects the screen to show that same PopupWindow again.
        Tap.on(activity.findViewById(R.id.rl_delete));
        Tap.on(question.getContentView().findViewById(R.id.pop_concel_tv));
        // Lets queued main-thread work run before the file, the DAO row and the adapter count are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertNull(DownLoadVideoDao.getInstance().findByDuiaId(9101));
        assertEquals(0, courses.getAdapter().getCount());
    }
}
