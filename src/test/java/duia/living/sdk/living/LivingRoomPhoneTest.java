/*
 * Drives the live room's call handling through the phone-state broadcast and the shadow
 * TelephonyManager. After each main-looper drain it reads the control view's play state and state
 * text. Ringing sets the state to pause with the phone-pause string, and going idle replaces that
 * text. After back and destroy, a new ring must leave the text unchanged.
 */
package duia.living.sdk.living;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.evdanix.tool_core.helper.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import duia.living.sdk.R;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.living.play.view.LivingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivingRoomPhoneTest {

    /** The room registers PhoneBroadcastReceiver: a ringing phone pauses the room, hanging up brings its state back; a closed room hears no more calls. */
    @Test
    public void phoneCallPausesTheRoom() {
        Application app = AppContext.getApplication();
        ActivityController<LivingActivity> controller = LivingRoomSupport.openRoom();
        LivingActivity room = controller.get();
        LivingControlView control = room.getViewBuilder().getContainerControl();

        // The phone-state broadcast is sent before the call state changes, and idling the looper
        // delivers it to the room's registered receiver.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        ShadowLooper.idleMainLooper();

        assertEquals("pause", control.getCurrentPlayState());
        assertEquals(room.getString(R.string.lv_living_phone_pause), control.getStateView().getText().toString());

        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        ShadowLooper.idleMainLooper();

        // Hanging up must replace the phone-pause text, and the test pins the message the control
        // view shows next.
        assertEquals("直播暂时无法观看(-100)", control.getStateView().getText().toString());

        // once the room is closed, a call no longer reaches its player
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The full teardown follows the back key, so the ring below comes after the room is
        // destroyed.
        controller.pause().stop().destroy();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10010");
        ShadowLooper.idleMainLooper();

        // The text is unchanged, which shows that the ring after destroy reached no player.
        assertEquals("直播暂时无法观看(-100)", control.getStateView().getText().toString());
    }
}
