package duia.duiaapp.login;

import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * With nobody signed in, the login check reports the failure and opens no page; the login
     * page shows the password login, and once a login finished there the check succeeds.
     */
    @Test
    public void requireLoginChecksTheLoginMadeOnTheLoginPage() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoHelper.getInstance().logout();
        final int[] failed = {0};
        final boolean[] ran = {false};
        UserInfoHelper.LoginCallback callback = new UserInfoHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                ran[0] = true;
            }

            @Override
            public void onFailure(int reason) {
                failed[0] = reason;
            }
        };
        UserInfoHelper.requireLogin(callback);
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(UserInfoHelper.REASON_NOT_SIGNED_IN, failed[0]);
        assertFalse(ran[0]);

        // Created and started only: resuming reaches Umeng's MobclickAgent, whose bytecode the
        // test runtime cannot verify.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).create().start();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View loginButton = controller.get().findViewById(R.id.tv_login_pwlogin_login);
        assertNotNull(loginButton);
        assertEquals(View.VISIBLE, loginButton.getVisibility());

        // A finished login stores the user and closes the page; the check then succeeds.
        UserInfoEntity user = new UserInfoEntity();
        user.setId(42);
        duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator.getInstance().navigateToHome(controller.get(), user);
        assertTrue(UserInfoHelper.getInstance().isLogin());
        assertTrue(controller.get().isFinishing());
        UserInfoHelper.requireLogin(callback);
        assertTrue(ran[0]);
    }
}
