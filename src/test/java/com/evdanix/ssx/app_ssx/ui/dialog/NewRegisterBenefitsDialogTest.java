/*
 * Shows NewRegisterBenefitsDialog on a bare FragmentActivity and checks its register button in
 * both states. Before login, the button starts LoginActivity with a "scheme" bundle naming where
 * the request came from. After an IndexHolder is posted on the default EventBus, the button's text
 * changes and a tap dismisses the dialog. The show helper idles the main looper so the fragment
 * transaction has run before any view is looked up.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;

import com.evdanix.tool_core.Tap;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** New-register benefits popup: register opens login, a login turns the button into "完成注册". */
@RunWith(RobolectricTestRunner.class)
public class NewRegisterBenefitsDialogTest {

    /**
     * DialogFragment.show commits its transaction asynchronously. Without idleMainLooper,
     * getDialog() would still be null and the id lookups would fail.
     */
    private NewRegisterBenefitsDialog show(FragmentActivity activity) {
        NewRegisterBenefitsDialog dialog = new NewRegisterBenefitsDialog();
        dialog.show(activity.getSupportFragmentManager(), NewRegisterBenefitsDialog.class.getSimpleName());
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void registerOpensLoginWithItsSource() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewRegisterBenefitsDialog dialog = show(activity);
        // Views live in the dialog's window, so they are found through getDialog() rather than the
        // host activity.
        TextView first = dialog.getDialog().findViewById(AppResources.Ids.tv_ssx_benefit_fix1);
        assertEquals("4节", first.getText().toString());

        Tap.on(dialog.getDialog().findViewById(AppResources.Ids.tv_ssx_benefit_go_register));

        // The login screen is started on the application's shadow, which is where the intent is
        // read from.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The source of the request travels as a nested Bundle under "scheme" with "scene" and
        // "position" keys, not as top-level extras.
        Bundle scheme = started.getBundleExtra("scheme");
        assertEquals("home_page", scheme.getString("scene"));
        assertEquals("r_sylqyhxz_homeregister", scheme.getString("position"));
    }

    @Test
    public void loginCompletesRegistration() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewRegisterBenefitsDialog dialog = show(activity);

        // The dialog is expected to be subscribed on the default bus and to treat IndexHolder(1)
        // as a completed login. Idling lets any delivery or view update posted to the main thread
        // run before the text is read.
        EventBus.getDefault().post(new IndexHolder(1));
        ShadowLooper.idleMainLooper();
        TextView button = dialog.getDialog().findViewById(AppResources.Ids.tv_ssx_benefit_go_register);
        assertEquals("完成注册", button.getText().toString());

        Tap.on(button);
        ShadowLooper.idleMainLooper();
        // isAdded turns false once the dismissal transaction has run, which is why the looper is
        // idled after the tap.
        assertFalse(dialog.isAdded());
    }
}
