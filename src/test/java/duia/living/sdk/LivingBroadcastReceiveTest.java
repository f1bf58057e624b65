/*
 * Checks that LivingBroadcastReceive relays the "duia.share.QQ" broadcast inside the app as the
 * local "duia.living.outside.SHARE_QQ" action, keeping its extras, and sets LivingJumpAppUtils'
 * static QQ-share flag. A LocalBroadcastManager receiver collects what is relayed.
 */
package duia.living.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.broadcast.LivingBroadcastReceive;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LivingBroadcastReceiveTest {

    /** A QQ share sent by the live room reaches the app as the local "outside" action, flagged. */
    @Test
    public void qqShareIsRelayedInsideTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> got = new ArrayList<>();
        // Only the relayed action is registered, so anything in the list came through
        // LivingBroadcastReceive.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("duia.living.outside.SHARE_QQ"));

        new LivingBroadcastReceive().onReceive(context, new Intent("duia.share.QQ").putExtra("title", "class 3"));
        // LocalBroadcastManager delivers on the main looper, so the list stays empty until it is
        // idled.
        ShadowLooper.idleMainLooper();

        assertEquals(1, got.size());
        assertEquals("class 3", got.get(0).getStringExtra("title"));
        assertTrue(LivingJumpAppUtils.mIsQQShare);
    }
}
