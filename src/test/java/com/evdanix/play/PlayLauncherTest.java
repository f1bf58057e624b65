/*
 * Checks that PlayLauncher.startRecord hands over the very PlayParams object through
 * LVDataTransfer and starts the living SDK's RecordActivity.
 */
package com.evdanix.play;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PlayLauncherTest {

    /** A replay request hands its params to the player and opens the replay screen. */
    @Test
    public void replayParamsReachThePlayer() {
        PlayParams params = new PlayParams();
        params.setAction(4, 1024);
        params.vodPlayUrl = "room-7";

        PlayLauncher.startRecord(params);

        // assertSame checks identity, so the player must get this object and not a copy.
        assertSame(params, LVDataTransfer.getInstance().getLvData());
        // Compared by class name, so the test does not need the player's class at compile time.
        assertEquals("duia.living.sdk.record.play.view.RecordActivity",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
