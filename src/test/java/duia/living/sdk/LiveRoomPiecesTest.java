/*
 * Exercises parts of the live room on their own: the public dialog, the gift notice queue and the
 * phone-state receiver. Each test builds the part directly with recording callbacks and asserts on
 * what they recorded. The gift test uses LivingGiftNoticeManager's static state, which produceGift
 * and resumeGift share and queueState exposes. The phone test uses the receiver together with
 * Robolectric's shadow TelephonyManager.
 */
package duia.living.sdk;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.living.play.manager.LivingGiftNoticeManager;
import duia.living.sdk.living.play.manager.receiver.PhoneBroadcastReceiver;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomPiecesTest {

    /** The "leave the mic?" dialog: the right button confirms and closes the dialog. */
    @Test
    public void publicDialogRightButtonConfirms() {
        // setup() runs create, start, resume and visible, so the host can show dialog fragments.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final boolean[] confirmed = {false};
        LivingPublicDialog dialog = LivingPublicDialog.getInstance().setContent("确认下麦吗？").setRightButton("确定", new PublicDialogRightBtnCallBack() {
            @Override
            public void rightButtonClick() {
                confirmed[0] = true;
            }
        }).setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
            @Override
            public void leftButtnClick() {
            }
        });
        dialog.show(host.getSupportFragmentManager(), null);
        // Commits the show now so that dialog.getView() is not null below.
        host.getSupportFragmentManager().executePendingTransactions();
        View view = dialog.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.public_content).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.bottom_center_line).getVisibility());

        Tap.on(view.findViewById(R.id.public_right_btn));
        // Commits the dismissal, so that isAdded reports it.
        host.getSupportFragmentManager().executePendingTransactions();

        assertTrue(confirmed[0]);
        assertFalse(dialog.isAdded());
    }

    /** Gifts are shown one at a time: a second gift waits until the first one's display ends. */
    @Test
    public void giftsAreShownOneAtATime() {
        final List<String> shown = new ArrayList<>();
        LivingGiftNoticeManager.NotiGiftShowLisenter listener = new LivingGiftNoticeManager.NotiGiftShowLisenter() {
            @Override
            public void showGift(LivingSendGiftEntity gift) {
                shown.add(gift.giftName);
            }
        };
        LivingGiftNoticeManager.produceGift(new LivingSendGiftEntity("鲜花", 1), listener);
        // Arrives while the first gift is still showing, so it is queued instead of shown.
        LivingGiftNoticeManager.produceGift(new LivingSendGiftEntity("掌声", 5), listener);
        assertEquals(1, shown.size());
        // BUSINESS is the queue's state while a gift is on display.
        assertEquals(LivingGiftNoticeManager.STATES.BUSINESS, LivingGiftNoticeManager.queueState);

        // Ends the first gift's display, which lets the queued gift through.
        LivingGiftNoticeManager.resumeGift(1);

        assertEquals(2, shown.size());
        assertEquals("掌声", shown.get(1));
    }

    /** A ringing phone pauses the class and hanging up resumes it. */
    @Test
    public void phoneCallPausesAndResumesPlayer() {
        final List<String> calls = new ArrayList<>();
        PhoneBroadcastReceiver receiver = new PhoneBroadcastReceiver(new DuiaLivingKitProxy() {
            @Override
            public void receiverPhoneBussy(String incomingNumber) {
                calls.add("busy " + incomingNumber);
            }

            @Override
            public void receiverPhoneIdle() {
                calls.add("idle");
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        // The receiver reacts to the call states set below on the shadow TelephonyManager.
        receiver.onReceive(context, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Shadows.shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        Shadows.shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
        // Runs any callback the state changes posted to the main looper.
        ShadowLooper.idleMainLooper();

        // On failure the message lists every call recorded.
        assertTrue(calls.toString(), calls.contains("busy 10086"));
        // Hanging up must be the last thing reported, so that the player resumes.
        assertEquals("idle", calls.get(calls.size() - 1));
    }
}
