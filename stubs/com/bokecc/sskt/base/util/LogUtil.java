// Stand-in for com.bokecc.sskt.base.util.LogUtil (CC interactive-classroom SDK, not served): the
// SDK's log helper, writing to android.util.Log.
package com.bokecc.sskt.base.util;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
