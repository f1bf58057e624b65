package com.android.duia.flash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.duia.flash.ui.FlashSaleView;
import com.evdanix.resources.R;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The flash-sale strip of the home grid: hidden while the online config closes the mall, and its
 * countdown/label taps ask the host (SSXFlashReceiver) to open the flash home.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleViewTest {

    private static void setMallStatus(Context context, String value) {
        context.getApplicationContext().getSharedPreferences("online_config_params", Context.MODE_PRIVATE)
                .edit().putString("MALL_OPEN_STATUS", value).commit();
    }

    @Test
    public void closedMallHidesTheStripAndOpenMallsTapsAskForTheFlashHome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setMallStatus(activity, "0");
        final Intent[] got = {null};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent;
            }
        }, new IntentFilter("FLASH_HOME_ACTION"));

        FlashSaleView view = new FlashSaleView(activity);
        activity.setContentView(view);

        assertFalse(view.isMallOpen());
        assertEquals(View.GONE, view.findViewById(R.id.cl_flash_sale).getVisibility());

        // With the mall open the strip shows the server's sale, and a tap on its countdown asks for that sale's home.
        setMallStatus(activity, "1");
        FlashSaleView open = new FlashSaleView(activity);
        activity.setContentView(open);
        duia.duiaapp.login.SignedInUser.waitFor(() -> open.findViewById(R.id.cl_flash_sale).getVisibility() == View.VISIBLE);
        Tap.on(open.findViewById(R.id.ssx_flash_count_down_min));
        ShadowLooper.idleMainLooper();
        assertNotNull(got[0]);
        assertEquals(1201, got[0].getBundleExtra("FLASH_BUNDLE_NAME").getInt("FLASH_ID", -1));
    }
}
