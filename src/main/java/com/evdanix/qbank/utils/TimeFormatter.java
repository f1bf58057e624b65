package com.evdanix.qbank.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the question bank (missing class, written from its callers): answer-page timer
 * (seconds as mm:ss or HH:mm:ss), durations, dates, and the current time.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on (or always when withHours is true). */
    public static String format(Long seconds, boolean withHours) {
        long total = seconds == null ? 0 : Math.max(0, seconds);
        long h = total / 3600;
        long m = (total % 3600) / 60;
        long s = total % 60;
        if (withHours || h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    public static String format(long seconds, boolean withHours) {
        return format(Long.valueOf(seconds), withHours);
    }

    public static String format(int seconds, int unused) {
        return format((long) seconds, false);
    }

    /** A time in seconds as "mm:ss" / "HH:mm:ss". */
    public static String format(long seconds) {
        return format(seconds, false);
    }

    public static String format(int seconds) {
        return format((long) seconds, false);
    }

    /** A playing position of a total: position in seconds, total in milliseconds, as "mm:ss/mm:ss". */
    public static String format(long totalMillis, int positionSeconds) {
        return format((long) positionSeconds, false) + "/" + format(totalMillis / 1000, false);
    }

    /** Seconds as a duration text: "x小时y分", "y分z秒" or "z秒". */
    public static String formatDuration(long seconds) {
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分";
        }
        if (m > 0) {
            return m + "分" + s + "秒";
        }
        return s + "秒";
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
