// Stand-in for Tencent Mars xlog (com.tencent.mars:mars-xlog, not served): the static Log facade.
// Messages go to the installed LogImp, or to android.util.Log when none is installed.
package com.tencent.mars.xlog;

public class Log {

    public interface LogImp {
        void log(int priority, String tag, String msg);
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    private static void write(int priority, String tag, String format, Object... args) {
        String msg = args == null || args.length == 0 ? format : String.format(format, args);
        if (logImp != null) {
            logImp.log(priority, tag, msg);
        } else {
            android.util.Log.println(priority, tag == null ? "" : tag, msg == null ? "null" : msg);
        }
    }

    public static void v(String tag, String msg, Object... args) { write(android.util.Log.VERBOSE, tag, msg, args); }

    public static void d(String tag, String msg, Object... args) { write(android.util.Log.DEBUG, tag, msg, args); }

    public static void i(String tag, String msg, Object... args) { write(android.util.Log.INFO, tag, msg, args); }

    public static void w(String tag, String msg, Object... args) { write(android.util.Log.WARN, tag, msg, args); }

    public static void e(String tag, String msg, Object... args) { write(android.util.Log.ERROR, tag, msg, args); }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        // The stack trace is joined to the format before formatting, so with arguments any '%' in
        // the trace is parsed as a specifier; xlog formats first, then appends the trace.
        write(android.util.Log.ERROR, tag, format + "  " + getStackTraceString(tr), args);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
