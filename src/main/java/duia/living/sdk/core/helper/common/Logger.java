package duia.living.sdk.core.helper.common;

import android.util.Log;

/**
 * Short log of the live SDK, one message under the "Logger" tag.
 */
public class Logger {

    public static void e(String msg) {
        Log.e("Logger", msg);
    }
}
