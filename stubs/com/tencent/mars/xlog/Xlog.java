// Stand-in for Tencent Mars xlog's native file appender (not served): keeps no log file and
// writes each line to android.util.Log, echoed to the console when that is switched on.
package com.tencent.mars.xlog;

public class Xlog implements Log.LogImp {

    private static boolean consoleOpen = true;
    private static int level;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays, String pubKey) {
        Xlog.level = level;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    /** xlog's levels run from 0 (verbose) to 4 (error); android.util.Log's from 2 (VERBOSE) to 6 (ERROR). */
    @Override
    public void log(int priority, String tag, String msg) {
        if (consoleOpen && priority >= level + android.util.Log.VERBOSE) {
            android.util.Log.println(priority, tag == null ? "" : tag, msg == null ? "null" : msg);
        }
    }
}
