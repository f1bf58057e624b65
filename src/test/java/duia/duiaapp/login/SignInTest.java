/*
 * Checks password sign-in on the login page against the server: a registered phone is refused with
 * a wrong password and then signed in with SignedInUser.PASSWORD. Registration goes through
 * SignedInUser's requests, and every wait is SignedInUser.waitFor, which idles the main looper
 * until the condition holds or 15 s pass.
 */
package duia.duiaapp.login;

import android.widget.EditText;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** A registered phone signs in on the password page; a wrong password is refused with the server's text. */
    @Test
    public void registeredUserSignsInWithPassword() throws InterruptedException {
        String phone = SignedInUser.newPhone();
        UserInfoEntity registered = SignedInUser.register(phone, null);
        // Makes sure nobody is signed in, so the isLogin checks below reflect this page only.
        UserInfoHelper.getInstance().logout();

        // Created and started only: resuming reaches Umeng's MobclickAgent, whose bytecode the test runtime cannot verify.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).create().start().visible().get();
        // Attaches the page's fragments so that the password form's fields can be found.
        page.getSupportFragmentManager().executePendingTransactions();
        ((android.widget.CheckBox) page.findViewById(R.id.cb_login_agreement)).setChecked(true);
        ((EditText) page.findViewById(R.id.act_pwlogin_inputacount)).setText(phone);

        ((EditText) page.findViewById(R.id.act_pwlogin_inputpw)).setText("wrong-password");
        Tap.on(page.findViewById(R.id.tv_login_pwlogin_login));
        // Robolectric starts each test with no toasts, so any toast here comes from the refused
        // sign-in.
        SignedInUser.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        assertFalse(UserInfoHelper.getInstance().isLogin());

        ((EditText) page.findViewById(R.id.act_pwlogin_inputpw)).setText(SignedInUser.PASSWORD);
        // Without the pause the second tap is ignored and the wait below fails after 15 s.
        Thread.sleep(1100); // the login button takes one tap a second
        Tap.on(page.findViewById(R.id.tv_login_pwlogin_login));
        SignedInUser.waitFor(() -> UserInfoHelper.getInstance().isLogin());
        // The signed-in id must match the one the registration returned, so that the session
        // belongs to this phone.
        assertEquals(registered.getId(), UserInfoHelper.getInstance().getUserId());
        assertEquals(phone, UserInfoHelper.getInstance().getUserInfo().getMobile());
        // A successful sign-in closes the login page.
        assertTrue(page.isFinishing());
    }
}
