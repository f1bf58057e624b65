package duia.duiaapp.login;

import android.content.Intent;
import android.widget.EditText;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.core.view.LoginLoadingLayout;
import duia.duiaapp.login.ui.userlogin.register.view.RegisterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Alone in its class: tool_core's AppContext keeps the first Application of the test JVM, and the
 * toast is shown through it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPasswordRuleTest {

    /** A password under 8 characters is refused before any request. */
    @Test
    public void shortPasswordIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("task", 11).putExtra("phone", "13812345678").putExtra("code", "246810");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).create().start().visible().get();
        register.getSupportFragmentManager().executePendingTransactions();
        EditText password = register.findViewById(R.id.act_registersetpw_inputpw);
        password.setText("ab12");

        Tap.on(register.findViewById(R.id.tv_registersetpw_next));
        ShadowLooper.idleMainLooper();

        assertEquals("密码需为8-20位字母和数字组合", latestToastText());
        LoginLoadingLayout loading = register.findViewById(R.id.fl_registersetpw_loading);
        assertFalse(loading.isShowing());
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
