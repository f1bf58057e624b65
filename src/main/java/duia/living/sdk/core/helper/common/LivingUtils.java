/*
 * Static helpers for the live room: screen orientation read from the application's configuration,
 * dp-to-px conversion, a connectivity check and hiding the soft keyboard. Each method stands alone
 * and keeps no state between calls.
 */
package duia.living.sdk.core.helper.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Small helpers of the live room.
 */
public class LivingUtils {

    /** Whether the app is shown in portrait now. */
    public static boolean isPortrait() {
        // Anything other than landscape counts as portrait, including an undefined orientation.
        return AppContext.getApplication().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether any network is connected. */
    public static boolean hasNetWorkConection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both report not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Hides the soft keyboard of the page. */
    public static void hiddenInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
