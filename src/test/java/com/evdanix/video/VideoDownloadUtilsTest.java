package com.evdanix.video;

import com.evdanix.tool_core.Tap;
import android.app.Application;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadUtilsTest {

    /** A lecture picked in the play screen's download list is fetched to its end, kept as a cached video, and the app is told. */
    @Test
    public void pickedLectureIsDownloadedAndCached() throws Exception {
        Application app = VideoTestData.onlineApp();
        // the app's start asks a login for downloads
        SignedInUser.signIn();
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0, VideoTestData.COURSE, 0, VideoTestData.SKU, 2);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        SignedInUser.waitFor(() -> activity.playController.lectureCount > 0);

        activity.showDownloadPopup2();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_download_video);
        // row 0 is the chapter header, 1 the course's first lecture
        Tap.row(list, 1);
        // the finish broadcast is the last the download thread does, after it stored the task as finished and the video as cached
        SignedInUser.waitFor(() -> !VideoTestData.finishBroadcasts(app).isEmpty());

        List<DownloadInfoBean> done = VideoDownloadUtils.queryAllDownedinfo(0);
        assertEquals("9101", done.get(0).getVideoId());
        assertEquals("true", DownLoadVideoDao.getInstance().find(9101));
        assertEquals("stand-in video of lecture 9101\n",
                new String(Files.readAllBytes(new File(done.get(0).getFileSavePath()).toPath()), StandardCharsets.UTF_8));
    }
}
