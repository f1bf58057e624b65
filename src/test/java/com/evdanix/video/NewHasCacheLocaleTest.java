/*
 * Checks the footer of one course's cache screen under a German locale. External storage is
 * mounted and sized through ShadowStatFs, and one finished video's file lies in the course's
 * download directory. The expected text keeps a dot in 12.5 and in 0.00, so the footer's numbers
 * must not take the locale's decimal comma.
 */
package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.utils.CachePathUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHasCacheLocaleTest {

    /** On a phone set to German, which writes decimals with a comma, a course's cache screen opens and tells how much is cached and how much is free. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void showsCachedAndFreeSpaceOnAGermanPhone() throws Exception {
        Application app = VideoTestData.offlineApp();
        // the phone's storage: 32 GB, 12.5 GB of them free (blocks of 4096 bytes)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Block counts times 4096 bytes: 8388608 blocks give 34359738368 bytes, 32 GB, and 3276800
        // free and available blocks give 13421772800 bytes, 12.5 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8388608, 3276800, 3276800);
        VideoTestData.storeUser(app, 0, false);
        VideoTestData.storeCourse(app);
        VideoTestData.storeFinishedVideo(app);
        // The file goes where CachePathUtils puts this course's downloads; its 31 bytes are about
        // 0.00003 MB, shown as 0.00MB.
        File file = new File(CachePathUtils.getDownloadDir(app, VideoTestData.COURSE, false), "9101.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "stand-in video of lecture 9101\n".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, NewHasCacheActivity.class);
        intent.putExtra("diccodeId", -1);
        intent.putExtra("courseId", VideoTestData.COURSE);

        NewHasCacheActivity activity = Robolectric.buildActivity(NewHasCacheActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView footer = (TextView) activity.findViewById(R.id.cache_size_text);
        assertEquals("已缓存0.00MB,剩下12.5GB可用", footer.getText().toString());
    }
}
