package com.evdanix.ai_class;

import com.evdanix.ai_class.ui.mycertificate.view.MyCertificateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyCertificateActivityTest {

    @Before
    public void setUp() {
        NoNetwork.hold();
    }

    @After
    public void tearDown() {
        NoNetwork.release();
    }

    /** "My certificates" opens and asks for the certificates (the reply never comes here). */
    @Test
    public void opens() {
        MyCertificateActivity activity = Robolectric.buildActivity(MyCertificateActivity.class).setup().get();

        assertFalse(activity.isFinishing());
    }
}
