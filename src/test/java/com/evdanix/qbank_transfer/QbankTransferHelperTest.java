package com.evdanix.qbank_transfer;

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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QbankTransferHelperTest {

    /** While the question bank's router is not in the app, "open the question bank" goes to the host as a QBANK_ACTION broadcast. */
    @Test
    public void toHomePageHandsTheActionToTheHost() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(context.getPackageName() + ".QBANK_ACTION"));

        QbankTransferHelper.toHomePage();
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(9, received.get(0).getIntExtra("QBANK_ACTION_TYPE", -1));
    }
}
