/*
 * Checks that the app's login entry routes to LoginActivity with its sku and scene packed into the
 * intent, and that the page built from that intent shows the password login.
 */
package duia.duiaapp.login;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LoginEntryTest {

    /** The app's login entry opens the login page with the sku and scene it was asked from. */
    @Test
    public void ssxLoginEntryOpensLoginPage() {
        Application app = RuntimeEnvironment.getApplication();

        // Arguments: sku 3 and the scene `r_login_scene`; the two asserts below expect these same
        // values back.
        SsxLoginHelper.startLoginWithSku(app, 3, "r_login_scene", "my");

        // The helper starts the page from the application context, so the intent is read from the
        // application's shadow.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Both values sit in a Bundle under the `scheme` extra, not as top-level extras.
        assertEquals(3, started.getBundleExtra("scheme").getInt("sku"));
        assertEquals("r_login_scene", started.getBundleExtra("scheme").getString("scene"));

        // Created and started only, as in LoginActivityTest (resuming reaches Umeng).
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started).create().start();
        // Commits the fragment holding the login button so that `findViewById` can reach it.
        // Idling the looper then runs any work the page posted while starting.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View loginButton = controller.get().findViewById(R.id.tv_login_pwlogin_login);
        assertNotNull(loginButton);
        assertEquals(View.VISIBLE, loginButton.getVisibility());
    }
}
