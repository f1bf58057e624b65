/*
 * Writes log messages at debug, info or error level, but only when AppConfig.isLogEnabled()
 * returns true at the time of the call. The outer methods print to logcat through Log.println,
 * while the nested XLog class sends the same messages to the com.tencent.mars.xlog Log class
 * instead. Both paths replace a null message with a fixed text. They split a long message into
 * pieces of at most 4000 bytes, and each piece is written as its own log line under the same tag.
 */
package com.evdanix.tool_core.utils;

import android.util.Log;

import com.evdanix.config.AppConfig;

public class LogUtils2 {

    public static void debug(final String tag, String msg) {
        if (AppConfig.isLogEnabled()) printLog(Log.DEBUG, tag, msg);
    }

    public static void info(final String tag, String msg) {
        if (AppConfig.isLogEnabled()) printLog(Log.INFO, tag, msg);
    }

    /**
     * Uses the fixed tag "DUIA_LOG" and goes through error, so it is gated by the same log switch.
     */
    public static void logError(final String msg) {
        error("DUIA_LOG", msg);
    }

    public static void error(final String tag, String msg) {
        if (AppConfig.isLogEnabled()) printLog(Log.ERROR, tag, msg);
    }

    private static void printLog(final int type, String tag, String msg) {

        if (null == msg) {
            msg = "log message is null";
        }
        // Length is measured in bytes of the platform default charset, not in characters. A
        // 9000-byte message is written as three lines of 4000, 4000 and 1000 bytes.
        byte[] rawBytes = msg.getBytes();
        int length = rawBytes.length;
        if (length <= 4000) {
            Log.println(type, tag, msg);
            return;
        }

        for (int i = 0; i < length; i += 4000) {
            int count = Math.min(length - i, 4000);
            String s = new String(rawBytes, i, count);
            Log.println(type, tag, s);
        }
    }


    public static class XLog {

        public static void info(final String tag, String msg) {
            if (AppConfig.isLogEnabled()) writeLog(Log.INFO, tag, msg);
        }

        /**
         * Inside XLog the unqualified error call resolves to XLog.error, so this goes to xlog
         * rather than to logcat.
         */
        public static void logError(final String msg) {
            error("DUIA_LOG", msg);
        }

        public static void error(final String tag, String msg) {
            if (AppConfig.isLogEnabled()) writeLog(Log.ERROR, tag, msg);
        }

        /**
         * xlog日志处理
         */
        private static void writeLog(final int type, String tag, String msg) {

            if (null == msg) {
                msg = "log message is null";
            }
            byte[] rawBytes = msg.getBytes();
            int length = rawBytes.length;
            if (length <= 4000) {
                dispatchToXlog(type, tag, msg);
                return;
            }

            for (int i = 0; i < length; i += 4000) {
                int count = Math.min(length - i, 4000);
                String s = new String(rawBytes, i, count);//子字符串截取
                dispatchToXlog(type, tag, s);
            }
        }

        /**
         * 分发到不同的日志级别中
         */
        private static void dispatchToXlog(final int type, String tag, String msg) {
            // Maps android.util.Log level constants to the matching xlog methods, and any other
            // value falls back to info. From this class's public methods only INFO and ERROR reach
            // here.
            switch (type){
                case Log.DEBUG:
                    com.tencent.mars.xlog.Log.d(tag,msg);
                    break;
                case Log.INFO:
                    com.tencent.mars.xlog.Log.i(tag,msg);
                    break;
                case Log.VERBOSE:
                    com.tencent.mars.xlog.Log.v(tag,msg);
                    break;
                case Log.WARN:
                    com.tencent.mars.xlog.Log.w(tag,msg);
                    break;
                case Log.ERROR:
                    com.tencent.mars.xlog.Log.e(tag,msg);
                    break;
                default:
                    com.tencent.mars.xlog.Log.i(tag,msg);
                    break;
            }
        }
    }


}
