/*
 * Boots DemoToolbarActivity through Robolectric's full start-up sequence and checks that the name
 * text view from its layout is present. It then drives the activity through pause, stop and
 * destroy, so its teardown callbacks also run without error.
 */
package com.evdanix.ssx.app_ssx.ui;

import static org.junit.Assert.assertNotNull;

import com.evdanix.ssx.app_ssx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * DemoToolbarActivity opens and shows the user-center layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoToolbarActivityTest {

    @Test
    public void opensWithTheUserCenterLayout() {
        ActivityController<DemoToolbarActivity> controller = Robolectric.buildActivity(DemoToolbarActivity.class).setup();
        assertNotNull(controller.get().findViewById(R.id.ssx_tv_name));
        controller.pause().stop().destroy();
    }
}
