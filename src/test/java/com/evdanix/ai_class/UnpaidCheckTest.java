package com.evdanix.ai_class;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.ui_new.course.view.course.CourseActivity;
import com.evdanix.tool_core.Tap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import pay.webview.PayWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    /** A student's class with an unpaid instalment (306): its download shows the dialog, whose action asks the server for the instalment's pay order and opens its pay page. */
    @Test
    public void unpaidClassOpensItsPayPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class);
        intent.putExtra("classBean", SignedInStudent.signIn().classBean(306));
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, intent).setup().get();

        Tap.on(activity.findViewById(R.id.iv_download_black));
        ShadowLooper.idleMainLooper();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        Tap.on(shown.get(shown.size() - 1).requireView().findViewById(R.id.tv_action));

        Intent[] pay = new Intent[1];
        SignedInStudent.waitFor(() -> (pay[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PayWebActivity.class.getName(), pay[0].getComponent().getClassName());
        assertEquals("57", pay[0].getStringExtra("urlType"));
        // The instalment's pay order, as the server answered it for the class's order.
        assertTrue(pay[0].getStringExtra("url"), pay[0].getStringExtra("url").contains("20261201000306"));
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
