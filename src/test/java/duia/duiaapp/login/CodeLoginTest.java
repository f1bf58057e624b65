package duia.duiaapp.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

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

    /** Code login: nothing is sent before the agreement is accepted and a code was requested; a second code asked by SMS is sent by SMS. */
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

        // A code sent before: after its countdown the user picks the SMS channel (type 1), not voice.
        String phone = SignedInUser.newPhone();
        ((EditText) login.findViewById(R.id.act_vcodelogin_inputphone)).setText(phone);
        TextView obtain = login.findViewById(R.id.tv_vcodelogin_vcodeobtain);
        Tap.on(obtain);
        SignedInUser.waitFor(() -> obtain.getText().toString().startsWith("重新获取 ("));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Thread.sleep(1100);
        int mark = SignedInUser.serverLog().length();
        Tap.on(obtain);
        ShadowLooper.idleMainLooper();
        Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_code_sms));
        String sent = "code/send -> 200 {phone=" + phone + ", type=";
        SignedInUser.waitFor(() -> SignedInUser.serverLog().indexOf(sent, mark) >= 0);
        String log = SignedInUser.serverLog();
        assertEquals(sent + "1", log.substring(log.indexOf(sent, mark), log.indexOf(sent, mark) + sent.length() + 1));
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
