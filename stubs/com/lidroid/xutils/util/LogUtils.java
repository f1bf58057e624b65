// Stand-in for xUtils 2 (com.lidroid.xutils.util.LogUtils, vendor jar, not served): error logging
// through android.util.Log, tagged with the calling class as xUtils does.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static String tag() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        String className = trace.length > 2 ? trace[2].getClassName() : "LogUtils";
        return className.substring(className.lastIndexOf('.') + 1);
    }

    public static void e(String content) {
        Log.e(tag(), content);
    }

    public static void e(String content, Throwable tr) {
        Log.e(tag(), content, tr);
    }
}
