package duia.duiaapp.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Alone in its class: tool_core's AppContext keeps the first Application of the test JVM, and the
 * toast is shown through it.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeLoginTest {

    /** Code login: nothing is sent before the agreement is accepted and a code was requested. */
    @Test
    public void codeLoginNeedsAgreementAndSentCode() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().start().visible().get();
        Tap.on(login.findViewById(R.id.tv_login_tab_msg));
        login.getSupportFragmentManager().executePendingTransactions();
        ((EditText) login.findViewById(R.id.act_vcodelogin_inputphone)).setText("13812345678");
        ((EditText) login.findViewById(R.id.act_vcodelogin_inputvcode)).setText("123456");

        Tap.on(login.findViewById(R.id.tv_vcodelogin_login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.iv_xyguide).getVisibility());

        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        // Taps on the button are taken at most once a second.
        Thread.sleep(1100);
        Tap.on(login.findViewById(R.id.tv_vcodelogin_login));
        ShadowLooper.idleMainLooper();

        assertEquals("请先发送验证码", latestToastText());
        assertFalse(((LoginLoadingLayout) login.findViewById(R.id.fl_code_loading)).isShowing());
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
