package duia.duiaapp.login.core.manager;

import android.util.Log;

import com.evdanix.tool_core.helper.ToastUtils;

/**
 * Short messages of the login pages, shown as toasts; log lines of the login steps.
 */
public class MessageUtils {

    public static void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    public static void log(String message) {
        Log.d("DuiaLogin", message);
    }
}
