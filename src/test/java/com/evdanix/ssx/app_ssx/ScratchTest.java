package com.evdanix.ssx.app_ssx;
import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test public void boots() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(a.getString(R.string.app_name));
        assertEquals("SSX", a.getString(R.string.app_name));
    }
}
