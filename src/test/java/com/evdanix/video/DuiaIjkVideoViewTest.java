package com.evdanix.video;

import android.app.Activity;
import android.app.Application;

import com.evdanix.video.ijk.DuiaIjkVideoView;
import com.evdanix.video.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.login.SignedInUser;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DuiaIjkVideoViewTest {

    /** The small-video view takes a local file at once (no address request) and plays it with an ijk player. */
    @Test
    public void takesALocalSource() {
        Application app = VideoTestData.offlineApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DuiaIjkVideoView view = new DuiaIjkVideoView(host, null);

        view.setDataSource(app.getFilesDir() + "/small.mp4");
        // the source is taken on the main thread after a hop through the io scheduler
        SignedInUser.waitFor(() -> view.createPlayer() != null);

        assertTrue(PreferenceUtils.getBoolean(app, "isSetDataUrl", false));
        assertTrue(view.createPlayer() instanceof IjkMediaPlayer);
        assertFalse(view.isPlaying());
    }
}
