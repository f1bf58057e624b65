package duia.living.sdk.living;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import com.evdanix.tool_core.Tap;
import com.evdanix.tool_core.helper.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import duia.living.sdk.R;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.living.play.view.LivingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LivingRoomHandsUpTest {

    /**
     * Raise hand: refused without a headset; with one plugged in the hand goes up (mic button 22),
     * a second tap lowers it (20); raised again and granted by the host, the room shows speaking (21);
     * leaving the mic then asks in the public dialog and goes back to 20 on confirm.
     */
    @Test
    public void raiseHandNeedsAHeadsetAndFollowsTheHost() throws InterruptedException {
        Application app = AppContext.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        LivingActivity room = LivingRoomSupport.openRoom().get();
        LivingControlView control = room.getViewBuilder().getContainerControl();

        Tap.on(room.findViewById(R.id.iv_living_upmic));
        ShadowLooper.idleMainLooper();
        assertEquals(20, control.getUpMic().getTag(R.id.mic_type));
        assertEquals(room.getString(R.string.toast_showheadset), LivingRoomSupport.latestToastText());

        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();
        // A second tap within a second is dropped by the click throttle: the user taps again a second later.
        Thread.sleep(1100);
        Tap.on(room.findViewById(R.id.iv_living_upmic));
        ShadowLooper.idleMainLooper();
        assertEquals(22, control.getUpMic().getTag(R.id.mic_type));
        assertTrue(room.getLivingKit().getMicManager().isHandsUp);
        assertEquals("申请成功，请等待老师连麦", LivingRoomSupport.latestToastText());

        room.getLivingKit().getMicManager().upMic();
        assertEquals(20, control.getUpMic().getTag(R.id.mic_type));
        assertFalse(room.getLivingKit().getMicManager().isHandsUp);

        room.getLivingKit().getMicManager().upMic();
        room.getLivingKit().onMicNotify(1);
        ShadowLooper.idleMainLooper();
        assertEquals(21, control.getUpMic().getTag(R.id.mic_type));
        assertTrue(room.getLivingKit().getMicManager().isSpeaking);

        // Leaving the mic while speaking asks first, in the live room's public dialog.
        room.getLivingKit().getMicManager().upMic();
        room.getSupportFragmentManager().executePendingTransactions();
        LivingPublicDialog dialog = LivingPublicDialog.dialogFragment;
        assertEquals("确认下麦吗？", ((TextView) dialog.getView().findViewById(R.id.public_content)).getText().toString());
        assertEquals(21, control.getUpMic().getTag(R.id.mic_type));
        Tap.on(dialog.getView().findViewById(R.id.public_right_btn));
        assertEquals(20, control.getUpMic().getTag(R.id.mic_type));
        assertFalse(room.getLivingKit().getMicManager().isSpeaking);
    }
}
