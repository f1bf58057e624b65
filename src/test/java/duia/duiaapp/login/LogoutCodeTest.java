package duia.duiaapp.login;

import android.content.Intent;
import android.widget.EditText;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.facecheck.FaceCheckResultActivity;
import duia.duiaapp.login.ui.logout.LogoutVerifyCodeActivity;

import static org.junit.Assert.assertEquals;

/**
 * Alone in its class: tool_core's AppContext keeps the first Application of the test JVM, and the
 * network state and the toast are read through it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutCodeTest {

    /** The SMS code goes on to the deletion confirmation; an empty code does not. */
    @Test
    public void logoutCodeLeadsToConfirmation() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoutVerifyCodeActivity.class)
                .putExtra("myphone", "13812345678").putExtra("userId", 42L).putExtra("sendCodeType", "sendCodeSuccess");
        LogoutVerifyCodeActivity page = Robolectric.buildActivity(LogoutVerifyCodeActivity.class, intent).create().start().visible().get();

        Tap.on(page.findViewById(R.id.tv_logout_code_next));
        ShadowLooper.idleMainLooper();
        assertEquals("请输入验证码", latestToastText());

        ((EditText) page.findViewById(R.id.et_logout_code)).setText("556677");
        // Taps on the button are taken at most once a second.
        Thread.sleep(1100);
        Tap.on(page.findViewById(R.id.tv_logout_code_next));
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(FaceCheckResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(-8, started.getIntExtra("type", 0));
        assertEquals("556677", started.getStringExtra("vcode"));
        assertEquals(42L, started.getLongExtra("userId", 0));
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
