package com.evdanix.ssx.app_ssx;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.unique_id.DuiaUniqueID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The manifest's Application sets the app-level helpers going before any screen runs. */
@RunWith(RobolectricTestRunner.class)
public class SSXApplicationTest {

    @Test
    public void startSetsHelpersGoing() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(SSXApplication.class, app.getClass());
        assertEquals(app, AppContext.getApplication());
        // Without init the unique id is "" (the helper asks for init first).
        assertFalse(DuiaUniqueID.Companion.getINSTANCE().getUniqueID().isEmpty());
        // ARouter throws before init.
        assertNotNull(ARouter.getInstance().build("/ssx/main/SSXMainNewActivity"));
    }
}
