package com.evdanix.video;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.utils.DbDownUtil;
import com.evdanix.videotransfer.entity.DownloadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewDownloadActivityTest {

    /** The downloading screen lists the unfinished (here paused) downloads. */
    @Test
    public void listsUnfinishedDownloads() {
        Application app = VideoTestData.offlineApp();
        DownloadInfoBean bean = VideoTestData.task(app, "9201", "http://video.invalid/9201.mp4");
        bean.setId(5001L);
        bean.setStateInte(2);
        DbDownUtil.getInstance().save(bean);

        NewDownloadActivity activity = Robolectric.buildActivity(NewDownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_download);

        assertEquals(1, list.getAdapter().getCount());
    }
}
