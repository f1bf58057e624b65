package duia.duiaapp.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evdanix.tool_core.Tap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.logout.LogoutActivity;

import static org.junit.Assert.assertEquals;

/**
 * Alone in its class: tool_core's AppContext keeps the first Application of the test JVM, and the
 * network state and the toast are read through it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutNoNetworkTest {

    /** Without a network the deletion is not asked for. */
    @Test
    public void logoutWithoutNetworkOnlyWarns() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class).putExtra("myphone", "13812345678")).create().start().visible().get();

        Tap.on(logout.findViewById(R.id.act_logout));
        ShadowLooper.idleMainLooper();

        assertEquals("网络不给力，请检查网络设置", latestToastText());
        assertEquals(null, Shadows.shadowOf(logout).getNextStartedActivity());
    }

    /** The text of the latest toast: the app shows its toasts with a custom view. */
    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
