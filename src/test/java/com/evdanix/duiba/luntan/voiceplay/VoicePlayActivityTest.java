package com.evdanix.duiba.luntan.voiceplay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.duiba.luntan.Forum;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoicePlayActivityTest {

    @Before
    public void setUp() {
        Forum.prepareScreens();
    }

    /** A radio topic of the forum list opens the player with its title; the manifest turns on its gift and detail buttons. */
    @Test
    public void radioTopicOpensThePlayer() {
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // What the radio list does on a tap (ForumListRV): remember the topic, then launch the player.
        PlayerSettings.INSTANCE.setFirstId("11");
        VoicePlayActivity.Companion.launch(list, 3, "http://tu.edu.example/cover.jpg", "http://tu.edu.example/radio/11.mp3",
                "考前串讲电台", VoicePlayActivity.Companion.getNotTopicDetailFrom());
        Intent started = shadowOf(list).getNextStartedActivity();

        VoicePlayActivity player = Robolectric.buildActivity(VoicePlayActivity.class, started).setup().get();

        assertEquals("考前串讲电台", ((TextView) player.findViewById(R.id.tv_voiceplay_title)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_gift).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_gotodetail).getVisibility());
    }
}
