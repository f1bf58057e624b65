package com.evdanix.unique_id;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DuiaUniqueIDTest {

    /** After init from the Application, the device id is made once and then stays the same. */
    @Test
    public void uniqueIdIsCreatedAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        DuiaUniqueID.Companion.getINSTANCE().init(app);

        String first = DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
        assertFalse(first.isEmpty());
        assertEquals(first, DuiaUniqueID.Companion.getINSTANCE().getUniqueID());
    }
}
