package com.evdanix.qbank.view;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.qbank.R;
import com.evdanix.qbank.ui.home.dialog.LoginGuideDialog;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;

import com.evdanix.tool_core.Tap;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QbankErrorExportGuideDialogTest {

    @After
    public void tearDown() {
        UserInfoHelper.getInstance().logout();
    }

    /** Rule: the export guide leads to the wrong book's export tab only for a logged-in user; a logged-out user is asked to log in first and is taken there once back logged in. */
    @Test
    public void guideWaitsForLoginBeforeOpeningTheExport() {
        UserInfoHelper.getInstance().logout();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        QbankErrorExportGuideDialog guide = new QbankErrorExportGuideDialog();
        guide.show(activity.getSupportFragmentManager(), "dialog_qbankerror_export");
        shadowOf(Looper.getMainLooper()).idle();

        Tap.on(guide.getDialog().findViewById(R.id.tv_to_error_list));
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginGuideDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back from the login page, logged in: the wrong book opens on its export tab and the guide closes.
        UserInfoEntity user = new UserInfoEntity();
        user.setId(7);
        UserInfoHelper.getInstance().saveUserInfo(user);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(QbankWrongTopicSetActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("currentPage", -1));
        assertFalse(guide.isAdded());
    }
}
