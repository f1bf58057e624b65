package duia.duiaapp.login;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginMsgFragment;
import duia.duiaapp.login.ui.userlogin.register.event.PhoneEvent;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterSetPWFragment;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterVcodeFragment;
import com.evdanix.tool_core.helper.EventBusHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

    /** The phone-register entry starts at the code step; a checked code moves on to the password. */
    @Test
    public void checkedCodeMovesToPasswordStep() {
        RegisterActivity register = open(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("registerType", "commonRegister"));
        RegisterVcodeFragment vcode = (RegisterVcodeFragment) step(register);
        assertNotNull(vcode);

        EventBusHelper.post(new PhoneEvent("13812345678"));
        TextView hint = register.findViewById(R.id.tv_registervcode_showp);
        assertEquals("验证码已发送至 138*****678", hint.getText().toString());

        vcode.onVcodeSent("135790");
        register.getSupportFragmentManager().executePendingTransactions();

        assertTrue(step(register) instanceof RegisterSetPWFragment);
        assertEquals("135790", register.getIntent().getStringExtra("code"));
        assertEquals("13812345678", register.getIntent().getStringExtra("phone"));
    }
}
