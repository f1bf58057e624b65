package duia.duiaapp.login.core.manager;

import com.evdanix.tool_core.helper.ToastUtils;

/**
 * Short messages of the login pages, shown as toasts.
 */
public class MessageUtils {

    public static void showMessage(String message) {
        ToastUtils.showToast(message);
    }
}
