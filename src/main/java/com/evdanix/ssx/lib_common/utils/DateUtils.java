package com.evdanix.ssx.lib_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the home feed: dates and relative times of forum posts, and the time of day of
 * a live class ("HH:mm" or "HH:mm:ss") as milliseconds to add to its start date.
 */
public class DateUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * "刚刚" under a minute, then minutes, hours and days before now.
     */
    public static String formatRelativeTime(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return diff / DAY + "天前";
    }

    /**
     * Milliseconds since midnight of a "HH:mm[:ss]" time; 0 when it can't be read.
     */
    public static long formatTime(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        try {
            long millis = 0;
            if (parts.length > 0) millis += Long.parseLong(parts[0].trim()) * HOUR;
            if (parts.length > 1) millis += Long.parseLong(parts[1].trim()) * MINUTE;
            if (parts.length > 2) millis += Long.parseLong(parts[2].trim()) * 1000L;
            return millis;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
