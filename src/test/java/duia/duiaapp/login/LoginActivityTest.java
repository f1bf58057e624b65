package duia.duiaapp.login;

import android.app.Application;
import android.content.Intent;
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A job that needs a signed-in user opens the login page, which shows the password login. */
    @Test
    public void requireLoginOpensPasswordLogin() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoHelper.getInstance().logout();
        final boolean[] ran = {false};
        UserInfoHelper.requireLogin(new UserInfoHelper.LoginCallback() {
            @Override
            public void onSuccess() {
                ran[0] = true;
            }

            @Override
            public void onFailure(int reason) {
            }
        });
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(ran[0]);

        // Created and started only: resuming reaches Umeng's MobclickAgent, whose bytecode the
        // test runtime cannot verify.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, started).create().start();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        View loginButton = controller.get().findViewById(R.id.tv_login_pwlogin_login);
        assertNotNull(loginButton);
        assertEquals(View.VISIBLE, loginButton.getVisibility());

        // A finished login runs the callback that asked for it.
        UserInfoEntity user = new UserInfoEntity();
        user.setId(42);
        duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator.getInstance().navigateToHome(controller.get(), user);
        assertTrue(ran[0]);
        assertTrue(UserInfoHelper.getInstance().isLogin());
        assertTrue(controller.get().isFinishing());
    }
}
