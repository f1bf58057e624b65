/*
 * Checks that LivingJumpAppUtils.onDestoryedActivity finishes the replay screens held in
 * LVDataTransfer's forever-data stack only when the name passed is the host's class name. A name
 * that differs leaves them open.
 */
package duia.living.sdk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LivingJumpAppUtilsTest {

    public static class HostActivity extends Activity {
    }

    /** Closing the host screen named to the lifecycle hook closes the open replay screens. */
    @Test
    public void hostDestroyedClosesReplays() {
        Activity replay = Robolectric.buildActivity(Activity.class).setup().get();
        LVDataTransfer.getInstance().getForeverData().stackRecordList.add(replay);
        Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        // A name that is not the host's class name must leave the recorded replay untouched.
        LivingJumpAppUtils.onDestoryedActivity(Activity.class.getName() + "X", host);
        assertFalse(replay.isFinishing());

        LivingJumpAppUtils.onDestoryedActivity(HostActivity.class.getName(), host);
        assertTrue(replay.isFinishing());
        // Finishing must also remove the replays from the shared stack, not just close them.
        assertTrue(LVDataTransfer.getInstance().getForeverData().stackRecordList.isEmpty());
    }
}
