package com.evdanix.video;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evdanix.video.download.DownloadFinishReceiver;
import com.evdanix.video.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadFinishReceiverTest {

    /** When the last video of a batch finishes, a notification tells the user (it opens the cache screen). */
    @Test
    public void finishedBatchIsNotified() {
        Application app = VideoTestData.offlineApp();
        PreferenceUtils.putInt(app, "downloadsize", 1);

        new DownloadFinishReceiver().onReceive(app, new Intent(app.getPackageName() + ".video.download.finish"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification notice = nm.getActiveNotifications()[0].getNotification();
        assertTrue(shadowOf(notice).getContentText().toString().contains("已完成"));
        // what Android 8 and 12 ask of a notice before it is shown: a channel of the app, a content intent that says it is immutable
        assertNotNull(notice.getChannelId());
        assertNotNull(nm.getNotificationChannel(notice.getChannelId()));
        assertTrue(shadowOf(notice.contentIntent).isImmutable());
    }
}
