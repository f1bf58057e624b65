package com.evdanix.duiba.luntan.voiceplay;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.forumhome.view.ForumDianTaiFragment;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;

import com.evdanix.tool_core.Tap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import duia.duiaapp.login.SignedInUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayActivityTest {

    @Before
    public void setUp() {
        Forum.prepareScreens();
    }

    /** The length of a WAV file that the server serves: its data size over its byte rate (Robolectric's player decodes nothing). */
    private static int wavMillis(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            byte[] header = new byte[44];
            new DataInputStream(in).readFully(header);
            java.nio.ByteBuffer le = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            return (int) (le.getInt(40) * 1000L / le.getInt(28));
        }
    }

    /** A radio topic of the forum's radio tab opens the player with its title and plays the topic's audio, whose length it shows, and plays it on after a pause; the manifest turns on its gift and detail buttons. */
    @Test
    public void radioTopicOpensThePlayer() throws Exception {
        ForumHomeActivity forum = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        ForumListRV radio = null;
        for (Fragment fragment : forum.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ForumDianTaiFragment) {
                radio = fragment.getView().findViewById(R.id.item_fragment_forum_dian_tai_list_rv);
            }
        }
        ForumListRV list = radio;
        SignedInUser.waitFor(() -> list.getAdapter() != null && Forum.titles(list).contains("电台｜初级会计实务高频考点串讲"));
        int row = Forum.titles(list).indexOf("电台｜初级会计实务高频考点串讲");
        Tap.on(list.getChildAt(row).findViewById(R.id.lt_item_topic_list_dianta_pic_layout));
        Intent started = shadowOf(forum).getNextStartedActivity();
        String audio = started.getStringExtra("voiceurl");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(wavMillis(audio), 0));

        VoicePlayActivity player = Robolectric.buildActivity(VoicePlayActivity.class, started).setup().get();

        assertEquals("电台｜初级会计实务高频考点串讲", ((TextView) player.findViewById(R.id.tv_voiceplay_title)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_gift).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_gotodetail).getVisibility());
        // on mobile data (Robolectric's network) the player asks first
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.bangdialog_confirm_tv));
        TextView length = player.findViewById(R.id.tv_time_all);
        // two seconds (its minutes are those of the time zone, as the screen formats a date)
        SignedInUser.waitFor(() -> length.getText().toString().endsWith(":02"));

        // pause, then tap again until the button takes it (one tap in two seconds, timed by a background
        // thread): the player plays on from there
        MediaPlayer media = VoicePlayer.Companion.getInstance().getMediaPlayer();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View button = player.findViewById(R.id.sdv_playorpausebt);
        Tap.on(button);
        assertFalse(media.isPlaying());
        int paused = media.getCurrentPosition();
        Thread.sleep(1900);
        SignedInUser.waitFor(() -> {
            Tap.on(button);
            return button.isSelected();
        });
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(media.isPlaying());
        assertTrue(media.getCurrentPosition() > paused);
        SeekBar seekBar = player.findViewById(R.id.seekbar_mission);
        SignedInUser.waitFor(() -> seekBar.getProgress() > paused);
    }
}
