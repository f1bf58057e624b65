/*
 * Checks ActionDispatcher against the video module's stores. getCount reflects the download states
 * kept by DownLoadVideoDao, and clear resets the account fields of the user kept by
 * UserVideoInfoDao.
 */
package com.evdanix.video;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.ApplicationHolder;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {

    /** The user centre's video count shows only the lecture videos whose download finished. */
    @Test
    public void countShowsFinishedDownloadsOnly() {
        // The DAO is a shared instance, and getCount reads from the same store that these adds
        // write to.
        DownLoadVideoDao videos = DownLoadVideoDao.getInstance();
        videos.add(video(11, "true"));
        // Download state is kept as the strings "true" and "false"; only the "true" row is
        // counted.
        videos.add(video(12, "false"));

        assertEquals(1, ActionDispatcher.getInstance().getCount());

        videos.changeStateById(12, "true");
        // The count goes from 1 to 2 once row 12 is marked finished, so getCount reads the store
        // again on each call.
        assertEquals(2, ActionDispatcher.getInstance().getCount());
    }

    /** Logout leaves the stored video user without the account. */
    @Test
    public void clearDropsTheAccountOfTheStoredUser() {
        UserVideoInfo user = new UserVideoInfo();
        user.setId(1L);
        user.setUserId(42);
        user.setVipUser(true);
        // The user is stored with an account id and VIP set, so clear has something to reset.
        UserVideoInfoDao.getInstence().setUser(ApplicationHolder.getApplication(), user);

        ActionDispatcher.getInstance().clear();

        UserVideoInfo stored = UserVideoInfoDao.getInstence().getUser(ApplicationHolder.getApplication());
        // The stored user is still there after clear; only its user id is 0 and its VIP flag
        // false.
        assertEquals(0, stored.getUserId());
        assertFalse(stored.isVipUser());
    }

    /**
     * Builds a lecture video with the given id and download state; the title is there only to fill
     * the record.
     */
    private static DownLoadVideo video(int duiaId, String state) {
        DownLoadVideo video = new DownLoadVideo();
        video.setDuiaId(duiaId);
        video.setTitle("lecture " + duiaId);
        video.setDownloadState(state);
        return video;
    }
}
