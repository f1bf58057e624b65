package com.evdanix.video;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.Tap;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.view.DownloadPopup;
import com.evdanix.videotransfer.VideoTransferHelper;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadEntryTest {

    /**
     * The play screen's "下载" entry opens the download popup; two lectures tapped there download the
     * served files, cache management lists them with their size, and the finish notice is posted.
     */
    @Test
    public void downloadEntryDownloadsTwoLectures() throws Exception {
        Application app = VideoTestData.onlineApp();
        // the app's start asks a login for downloads
        SignedInUser.signIn();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, 411, 0, 1, 2);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().visible().get();
        SignedInUser.waitFor(() -> activity.playController.lectureCount == 2 && entries(activity).size() == 3);

        // sku 1 has no configs on the server: the screen's own entries 吐槽, 分享, 下载
        List<NavigatEntity> entries = entries(activity);
        int download = indexOf(entries, "106");
        assertEquals("下载", entries.get(download).getTitle());
        Tap.on(bar(activity).getChildAt(download));
        PopupWindow shown = shadowOf(app).getLatestPopupWindow();
        assertTrue(shown instanceof DownloadPopup && shown.isShowing());

        // rows: chapter 1, its lecture 9511, chapter 2, its lecture 9512 (taps 2 s apart, as the popup asks)
        ListView rows = ((DownloadPopup) shown).listView;
        Tap.row(rows, 1);
        SignedInUser.waitFor(() -> activity.downLoadVideoDao.findVideoDownFinish(9511));
        Thread.sleep(2100);
        Tap.row(rows, 3);
        // each download's finish broadcast goes out after its video is stored as finished: the two of them are the last
        SignedInUser.waitFor(() -> VideoTestData.finishBroadcasts(app).size() == 2);
        for (int id : new int[]{9511, 9512}) {
            assertEquals("stand-in video of lecture " + id + "\n",
                    new String(Files.readAllBytes(Paths.get(activity.downLoadVideoDao.findFilePath(id))), StandardCharsets.UTF_8));
        }

        // the popup's 缓存管理: the course with its two lectures and their bytes (62) as MB
        Tap.on(shown.getContentView().findViewById(R.id.po_down_hcgl));
        NewCacheActivity cache = Robolectric.buildActivity(NewCacheActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView courses = cache.findViewById(R.id.lv_newcache);
        assertEquals(Arrays.asList("初级会计实务全程班", "0.00MB", "已缓存2节"),
                SignedInUser.texts(courses.getAdapter().getView(0, null, courses), new ArrayList<>()));

        // the two finish broadcasts reach the receiver declared for them, as the system hands them over
        for (Intent sent : VideoTestData.finishBroadcasts(app)) {
            SignedInUser.deliver(sent);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您下载的2个视频已完成，请查看~",
                shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText().toString());
    }

    /** The function bar under the lecture list: its counter line, then the entries. */
    static RecyclerView bar(VideoPlayActivity activity) {
        return (RecyclerView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_function)).getChildAt(0)).getChildAt(1);
    }

    static List<NavigatEntity> entries(VideoPlayActivity activity) {
        return ((FunctionNavigationAdapter) bar(activity).getAdapter()).items;
    }

    /** The place of the entry with the content (下载 is "106"), or -1. */
    static int indexOf(List<NavigatEntity> entries, String content) {
        for (int i = 0; i < entries.size(); i++) {
            if (content.equals(entries.get(i).getContent())) {
                return i;
            }
        }
        return -1;
    }
}
