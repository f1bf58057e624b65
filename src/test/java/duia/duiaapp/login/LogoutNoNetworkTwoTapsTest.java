package duia.duiaapp.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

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
import static org.junit.Assert.assertNotNull;

/**
 * Alone in its class: tool_core's AppContext keeps the first Application of the test JVM, and the
 * network state and the toast are read through it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutNoNetworkTwoTapsTest {

    /** Two warnings in quick succession: the later one is still the centred toast with its text. */
    @Test
    public void secondQuickWarningIsStillTheCentredToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class).putExtra("myphone", "13812345678")).create().start().visible().get();

        Tap.on(logout.findViewById(R.id.act_logout));
        Tap.on(logout.findViewById(R.id.logoutAccountNotice));
        ShadowLooper.idleMainLooper();

        Toast toast = ShadowToast.getLatestToast();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(Gravity.CENTER, toast.getGravity());
        assertNotNull(toast.getView());
        assertEquals("网络不给力，请检查网络设置", ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
    }
}
