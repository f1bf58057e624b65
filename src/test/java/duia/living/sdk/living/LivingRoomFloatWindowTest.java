package duia.living.sdk.living;

import com.evdanix.tool_core.Tap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.FloatWindowHelper;
import duia.living.sdk.living.play.view.LivingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LivingRoomFloatWindowTest {

    /**
     * Without the permission to draw over other apps the player stays in the room; with it the
     * float window button lends the player to the float window, and coming back to the room takes
     * it back.
     */
    @Test
    public void floatWindowTakesThePlayerAndGivesItBack() throws InterruptedException {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<LivingActivity> controller = LivingRoomSupport.openRoom();
        LivingActivity room = controller.get();
        View player = room.findViewById(R.id.living_player_view);

        Tap.on(room.findViewById(R.id.iv_living_float));
        ShadowLooper.idleMainLooper();
        assertFalse(FloatWindowHelper.getInstance().isAdd());
        assertSame(room.getViewBuilder().getPlayerContainer(), player.getParent());
        assertEquals(room.getString(R.string.lv_living_float_fail), LivingRoomSupport.latestToastText());

        ShadowSettings.setCanDrawOverlays(true);
        // the button lets one tap a second through
        Thread.sleep(1100);
        Tap.on(room.findViewById(R.id.iv_living_float));
        assertTrue(FloatWindowHelper.getInstance().isAdd());
        assertSame(FloatWindowHelper.getInstance().getViewContainer(), player.getParent());

        controller.pause().resume();

        assertFalse(FloatWindowHelper.getInstance().isAdd());
        assertSame(room.getViewBuilder().getPlayerContainer(), player.getParent());
    }
}
