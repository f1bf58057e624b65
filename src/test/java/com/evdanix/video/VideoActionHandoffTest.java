package com.evdanix.video;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evdanix.ssx.app_ssx.receiver.VideoReceiver;
import com.evdanix.tool_core.Tap;
import com.evdanix.xn.XNFullActivity;

import duia.duiaapp.login.SignedInUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActionHandoffTest {

    /**
     * The app's start sets up the video module: a guest's tap on the play screen's 领取资料 picture reaches the app's
     * VideoReceiver as the manifest registers it for "&lt;package&gt;.video", and the consult page opens.
     */
    @Test
    public void consultPictureOfThePlayScreenReachesTheAppsReceiver() {
        Application app = VideoTestData.onlineApp();
        VideoPlayActivity play = VideoTestData.playFirstListedCourse(app);
        View consult = play.playController.getView().findViewById(R.id.sv_xn);
        SignedInUser.waitFor(consult::isShown);

        Tap.on(consult);

        Intent sent = null;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".video").equals(broadcast.getAction())) {
                sent = broadcast;
            }
        }
        assertNotNull("no action handed to the app", sent);
        assertEquals(Collections.singletonList(VideoReceiver.class.getName()), SignedInUser.deliver(sent));
        assertEquals(XNFullActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
