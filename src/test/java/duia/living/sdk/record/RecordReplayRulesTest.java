package duia.living.sdk.record;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evdanix.play.PlayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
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
        LVDataTransfer.getInstance().setLvData(params);
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    /** A CC room (flag 64) is played by the CC kit. */
    @Test
    public void ccReplayUsesTheCcKit() {
        PlayParams params = new PlayParams();
        params.setAction(4, 1024, 64);
        params.vodPlayUrl = "cc-room";
        params.vodccRecordId = "rec-1";

        RecordActivity activity = openReplay(params);

        assertTrue(activity.getPresenter().getProxyKit().getIDuiaRecordKit() instanceof DuiaRecordCCKit);
        assertFalse(((DuiaRecordCCKit) activity.getPresenter().getProxyKit().getIDuiaRecordKit()).isPrepared());
    }

    /** Params without any action cannot be played: the replay closes at once. */
    @Test
    public void replayWithoutActionCloses() {
        RecordActivity activity = openReplay(new PlayParams());

        assertTrue(activity.isFinishing());
    }

    /** The consult button's broadcast goes to this app, where the declared relay receiver takes it. */
    @Test
    public void consultBroadcastReachesTheDeclaredReceiver() {
        Context context = RuntimeEnvironment.getApplication();

        LivingBroadcastElement.sendBroadcast(context, "duia.jump.CONSULTATION", "回放底部");

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent consult = sent.get(sent.size() - 1);
        assertEquals("duia.jump.CONSULTATION", consult.getAction());
        assertEquals(context.getPackageName(), consult.getPackage());
        assertEquals("回放底部", consult.getStringExtra("location"));
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(consult, 0);
        boolean relay = false;
        for (ResolveInfo info : receivers) {
            relay |= LivingBroadcastReceive.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(relay);
    }
}
