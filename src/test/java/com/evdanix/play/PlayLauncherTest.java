package com.evdanix.play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PlayLauncherTest {

    /** A replay request hands its params to the player; with no replay screen declared nothing opens. */
    @Test
    public void replayParamsReachThePlayer() {
        PlayParams params = new PlayParams();
        params.setAction(4, 1024);
        params.vodPlayUrl = "room-7";

        PlayLauncher.startRecord(params);

        assertSame(params, LVDataTransfer.getInstance().getLvData());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
