package duia.duiaapp.login;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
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
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).create().start().visible().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Fragment step(RegisterActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_login_steps_container);
    }

    /**
     * The code login of a phone with no account: the code read off the server's log signs in to a
     * "not registered" answer, which opens registration at the set-password step (task 11); the
     * password registers the phone and signs the user in; each request reached the server once.
     */
    @Test
    public void codeLoginOfNewPhoneRegistersAtPasswordStep() {
        String phone = SignedInUser.newPhone();
        int mark = SignedInUser.serverLog().length();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().visible().get();
        Tap.on(login.findViewById(R.id.tv_login_tab_msg));
        login.getSupportFragmentManager().executePendingTransactions();
        ((EditText) login.findViewById(R.id.act_vcodelogin_inputphone)).setText(phone);
        Tap.on(login.findViewById(R.id.tv_vcodelogin_vcodeobtain));
        // The countdown shows once the app has the answer to its code/send.
        TextView obtain = login.findViewById(R.id.tv_vcodelogin_vcodeobtain);
        SignedInUser.waitFor(() -> obtain.getText().toString().startsWith("重新获取"));
        ((EditText) login.findViewById(R.id.act_vcodelogin_inputvcode)).setText(SignedInUser.codeFor(phone));
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        Tap.on(login.findViewById(R.id.tv_vcodelogin_login));

        SignedInUser.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        RegisterActivity register = open(Shadows.shadowOf(login).getNextStartedActivity());
        assertTrue(step(register) instanceof RegisterSetPWFragment);
        assertEquals("设置密码", ((TextView) register.findViewById(R.id.iv_bindphone_title)).getText().toString());
        ((EditText) register.findViewById(R.id.act_registersetpw_inputpw)).setText(SignedInUser.PASSWORD);
        Tap.on(register.findViewById(R.id.tv_registersetpw_next));

        // The other test of this class may have signed its own user in before.
        SignedInUser.waitFor(() -> UserInfoHelper.getInstance().isLogin() && phone.equals(UserInfoHelper.getInstance().getUserInfo().getMobile()));
        String log = SignedInUser.serverLog().substring(mark);
        for (String request : new String[]{"code/send", "login/code", "register/phone"}) {
            assertTrue(request, log.contains(request + " -> 200 {phone=" + phone));
        }
        SignedInUser.assertEachRequestOnce(mark, phone);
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().visible().get();
        login.getSupportFragmentManager().executePendingTransactions();
        Tap.on(login.findViewById(R.id.tv_pwlogin_phoneregister));
        RegisterActivity register = open(Shadows.shadowOf(login).getNextStartedActivity());

        ((EditText) register.findViewById(R.id.act_inputphone_phone)).setText(phone);
        Tap.on(register.findViewById(R.id.tv_inputphone_next));
        SignedInUser.waitFor(() -> step(register) instanceof RegisterVcodeFragment);
        TextView hint = register.findViewById(R.id.tv_registervcode_showp);
        assertEquals("验证码已发送至 " + phone.substring(0, 3) + "*****" + phone.substring(8), hint.getText().toString());
        ((EditText) register.findViewById(R.id.act_vcodelogin_inputvcode)).setText(SignedInUser.codeFor(phone));
        SignedInUser.waitFor(() -> step(register) instanceof RegisterSetPWFragment);
        ((EditText) register.findViewById(R.id.act_registersetpw_inputpw)).setText(SignedInUser.PASSWORD);
        Tap.on(register.findViewById(R.id.tv_registersetpw_next));

        SignedInUser.waitFor(() -> UserInfoHelper.getInstance().isLogin() && phone.equals(UserInfoHelper.getInstance().getUserInfo().getMobile()));
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), UserInfoHelper.getInstance().getUserInfo().getUsername());
        assertTrue(register.isFinishing());
        SignedInUser.assertEachRequestOnce(mark, phone);
    }

    /**
     * On the code step, after the countdown, a second code asked by SMS is sent to the phone (type 1,
     * scene 1), the countdown starts again and the new code leads to the password step.
     */
    @Test
    public void codeStepResendsCodeBySms() {
        String phone = SignedInUser.newPhone();
        RegisterActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class));
        ((EditText) register.findViewById(R.id.act_inputphone_phone)).setText(phone);
        Tap.on(register.findViewById(R.id.tv_inputphone_next));
        SignedInUser.waitFor(() -> step(register) instanceof RegisterVcodeFragment);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        int mark = SignedInUser.serverLog().length();
        TextView obtain = register.findViewById(R.id.tv_vcodelogin_vcodeobtain);
        Tap.on(obtain);
        ShadowLooper.idleMainLooper();
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_code_sms));

        SignedInUser.waitFor(() -> obtain.getText().toString().startsWith("重新获取 ("));
        assertTrue(SignedInUser.serverLog().indexOf("code/send -> 200 {phone=" + phone + ", type=1, scene=1}", mark) >= 0);
        ((EditText) register.findViewById(R.id.act_vcodelogin_inputvcode)).setText(SignedInUser.codeFor(phone));
        SignedInUser.waitFor(() -> step(register) instanceof RegisterSetPWFragment);
    }
}
