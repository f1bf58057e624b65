package duia.duiaapp.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginMsgFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetPWFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterVcodeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    private static RegisterActivity open(Intent intent) {
        // Created and started only: resuming reaches Umeng's MobclickAgent, whose bytecode the
        // test runtime cannot verify.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).create().start().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment step(RegisterActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_login_steps_container);
    }

    /** A code login of a phone with no account leads to registration, at the set-password step. */
    @Test
    public void codeLoginOfNewPhoneOpensPasswordStep() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().get();
        login.findViewById(R.id.tv_login_tab_msg).performClick();
        login.getSupportFragmentManager().executePendingTransactions();
        LoginMsgFragment msg = (LoginMsgFragment) login.getSupportFragmentManager().findFragmentById(R.id.fl_login_container);

        msg.onRegisterRedirect("13812345678", "246810");

        Intent started = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        RegisterActivity register = open(started);
        assertTrue(step(register) instanceof RegisterSetPWFragment);
        TextView title = register.findViewById(R.id.iv_bindphone_title);
        assertEquals("设置密码", title.getText().toString());
    }

    /**
     * "手机快速注册" on the login page: the phone gets a code, the code read off the server's log
     * leads to the password, which registers the phone (the masked phone is its nickname) and signs
     * the new user in; each request reached the server once.
     */
    @Test
    public void registerEntryTakesPhoneCodeAndPassword() {
        String phone = SignedInUser.newPhone();
        int mark = SignedInUser.serverLog().length();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().get();
        login.getSupportFragmentManager().executePendingTransactions();
        login.findViewById(R.id.tv_pwlogin_phoneregister).performClick();
        RegisterActivity register = open(Shadows.shadowOf(login).getNextStartedActivity());

        ((EditText) register.findViewById(R.id.act_inputphone_phone)).setText(phone);
        register.findViewById(R.id.tv_inputphone_next).performClick();
        SignedInUser.waitFor(() -> step(register) instanceof RegisterVcodeFragment);
        TextView hint = register.findViewById(R.id.tv_registervcode_showp);
        assertEquals("验证码已发送至 " + phone.substring(0, 3) + "*****" + phone.substring(8), hint.getText().toString());
        ((EditText) register.findViewById(R.id.act_vcodelogin_inputvcode)).setText(SignedInUser.codeFor(phone));
        SignedInUser.waitFor(() -> step(register) instanceof RegisterSetPWFragment);
        ((EditText) register.findViewById(R.id.act_registersetpw_inputpw)).setText(SignedInUser.PASSWORD);
        register.findViewById(R.id.tv_registersetpw_next).performClick();

        SignedInUser.waitFor(() -> UserInfoHelper.getInstance().isLogin());
        assertEquals(phone, UserInfoHelper.getInstance().getUserInfo().getMobile());
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), UserInfoHelper.getInstance().getUserInfo().getUsername());
        assertTrue(register.isFinishing());
        SignedInUser.assertEachRequestOnce(mark, phone);
    }
}
