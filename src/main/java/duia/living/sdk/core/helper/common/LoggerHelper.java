package duia.living.sdk.core.helper.common;

import android.util.Log;

/**
 * Log of the live SDK: tag, message, and where it was written (e.g. "直播>>行数:12").
 * isSave asks for the line to be kept as well; every caller passes false, so it only goes to logcat.
 */
public class LoggerHelper {

    public static void e(String tag, String msg, boolean isSave, String where) {
        Log.e(tag, msg + " " + where);
    }
}
