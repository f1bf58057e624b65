/*
 * Tests how RecordActivity handles the PlayParams placed in LVDataTransfer. Flag 64, the last
 * setAction argument, selects the CC kit, and params with no action close the screen at once. A
 * switch to mobile data after opening keeps the page on content once the go-on button is tapped.
 * The consultation broadcast is addressed to this app and resolves to LivingBroadcastReceive.
 */
package duia.living.sdk.record;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.evdanix.tool_core.Tap;

import com.evdanix.play.PlayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.record.play.playerkit.DuiaRecordCCKit;
import duia.living.sdk.record.play.view.RecordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordReplayRulesTest {

    /** Opens the replay with the params PlayLauncher hands over. */
    private static RecordActivity openReplay(PlayParams params) {
        // The activity is built without an intent, so the singleton must hold the params before
        // setup().
        LVDataTransfer.getInstance().setLvData(params);
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    /** A CC room (flag 64) is played by the CC kit. */
    @Test
    public void ccReplayUsesTheCcKit() {
        PlayParams params = new PlayParams();
        // Last argument 64 marks a CC room; 32, used in the other tests, gives the Gensee kit in
        // RecordReplayTest.
        params.setAction(4, 1024, 64);
        params.vodPlayUrl = "cc-room";
        params.vodccRecordId = "rec-1";

        RecordActivity activity = openReplay(params);

        assertTrue(activity.getPresenter().getProxyKit().getIDuiaRecordKit() instanceof DuiaRecordCCKit);
        // The CC kit is chosen but not prepared once the screen has opened.
        assertFalse(((DuiaRecordCCKit) activity.getPresenter().getProxyKit().getIDuiaRecordKit()).isPrepared());
    }

    /** Params without any action cannot be played: the replay closes at once. */
    @Test
    public void replayWithoutActionCloses() {
        // A fresh PlayParams has never had setAction called, and that alone makes the replay
        // unplayable.
        RecordActivity activity = openReplay(new PlayParams());

        assertTrue(activity.isFinishing());
    }

    /** On mobile data going on after the recording opened keeps the replay shown: the page's loading countdown is not revived. */
    @Test
    public void goingOnOverMobileDataKeepsTheOpenedReplay() {
        PlayParams params = new PlayParams();
        params.setAction(4, 1024, 32);
        params.vodPlayUrl = "room-7";
        RecordActivity activity = openReplay(params);
        // The page must already show content before the network change, so the final check tests
        // that it stays there.
        assertEquals(LvRootStateLayout.STATUS_CONTENT, activity.getViewBuilder().getRoot().getViewStatus());

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The connected mobile network becomes the active one before the connectivity broadcast,
        // so the receiver sees mobile data when it runs.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        // the dialog's message also holds the words; its button comes last
        ArrayList<View> goOn = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(goOn, "继续播放", View.FIND_VIEWS_WITH_TEXT);
        Tap.on(goOn.get(goOn.size() - 1));
        // Sixteen seconds of main-looper time let any pending loading countdown run out, so a
        // revived countdown would change the status before the final check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertEquals(LvRootStateLayout.STATUS_CONTENT, activity.getViewBuilder().getRoot().getViewStatus());
    }

    /** The consult button's broadcast goes to this app, where the declared relay receiver takes it. */
    @Test
    public void consultBroadcastReachesTheDeclaredReceiver() {
        Context context = RuntimeEnvironment.getApplication();

        // The action and the location extra given here are what the assertions below read back
        // from the last recorded broadcast.
        LivingBroadcastElement.sendBroadcast(context, "duia.jump.CONSULTATION", "回放底部");

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent consult = sent.get(sent.size() - 1);
        assertEquals("duia.jump.CONSULTATION", consult.getAction());
        assertEquals(context.getPackageName(), consult.getPackage());
        assertEquals("回放底部", consult.getStringExtra("location"));
        // Resolving through the package manager checks the manifest declaration, not a runtime
        // registration.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(consult, 0);
        boolean relay = false;
        for (ResolveInfo info : receivers) {
            // Any matching receiver sets the flag, and the loop does not stop early.
            relay |= LivingBroadcastReceive.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(relay);
    }
}
