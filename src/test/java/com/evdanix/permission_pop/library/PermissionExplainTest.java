/*
 * Shows ApplyPermissionExplainDialogFragment for the camera permission in a bare FragmentActivity
 * and checks that its explanation text starts with the expected camera heading.
 */
package com.evdanix.permission_pop.library;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PermissionExplainTest {

    /** Before the camera permission is asked, a dialog explains what it is used for. */
    @Test
    public void cameraRequestIsExplained() {
        // The utilcode library is given the application before the fragment is shown.
        Utils.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        ApplyPermissionExplainDialogFragment.newInstance(new String[]{Manifest.permission.CAMERA}, 7)
                .show(activity.getSupportFragmentManager(), "explain");
        // Lets the show() transaction commit and the dialog get created before the lookup.
        ShadowLooper.idleMainLooper();

        ApplyPermissionExplainDialogFragment fragment =
                (ApplyPermissionExplainDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("explain");
        assertNotNull(fragment);
        // getDialog() is non-null only once the fragment has created its dialog, which the idle
        // above made happen.
        Dialog dialog = fragment.getDialog();
        assertNotNull(dialog);
        TextView explain = dialog.findViewById(R.id.explain_tv);
        assertTrue(explain.getText().toString().startsWith("相机权限"));
    }
}
