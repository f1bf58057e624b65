package com.evdanix.ai_class;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnpaidCheckTest {

    /** A class with an unpaid instalment (payTermsStatus 1) stops playing and shows the pay-the-rest dialog. */
    @Test
    public void unpaidClassShowsPayDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassListBean bean = new ClassListBean();
        bean.setPayTermsStatus(1);

        assertTrue(AiClassListHelper.showUnpaidDialogIfNeeded(activity, bean));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    /** A paid-up class goes on with no dialog. */
    @Test
    public void paidClassGoesOn() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        assertFalse(AiClassListHelper.showUnpaidDialogIfNeeded(activity, new ClassListBean()));
        ShadowLooper.idleMainLooper();
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
    }
}
