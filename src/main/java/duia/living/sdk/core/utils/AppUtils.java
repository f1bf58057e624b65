package duia.living.sdk.core.utils;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Facts about the running app for the live SDK's callers.
 */
public class AppUtils {

    /**
     * Package name of the app (from the Application context).
     */
    public static String getPackageName() {
        return AppContext.getApplication().getPackageName();
    }
}
