/*
 * Static helpers that turn epoch milliseconds into display strings, parse date and time text back
 * into milliseconds, and answer calendar questions such as same day, same year or days in a month.
 * Most formatting goes through formatMillis down to formatDate(Date, String), which builds a fresh
 * SimpleDateFormat per call and turns a null or invalid pattern into an empty string. Checks
 * against "now" (isSameYear, isToday, isYesterday, getDayOffsetFromToday and the getCurrent
 * methods) take the current time from ServerTimeHelper.getServerTime(). The display formatters
 * first choose a pattern with isSameYear and isToday, then format. Most date strings use the
 * default time zone, while getDayStartMillis uses a fixed eight-hour offset.
 */
package com.evdanix.tool_core.utils;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils2 {
    /**
     * 格式化时间
     * 
     * @param milliSeconds 毫秒
     * @return
     */
    public static String formatMillis(long milliSeconds, String pattern) {
        return formatMillisWithPattern(milliSeconds, pattern);
    }

    /**
     * 格式化时间
     * 
     * @param millis 毫秒数
     * @param pattern 格式
     * @return
     */
    public static String formatMillisWithPattern(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * 格式化时间
     * 
     * @param date
     * @param pattern
     * @return
     */
    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat per call means no formatter is shared between threads, which
        // matters because SimpleDateFormat is not thread-safe.
        try {
            // A null date or pattern yields an empty string. An invalid pattern makes the
            // SimpleDateFormat constructor throw, and the catch also turns that into an empty
            // string, so callers get no exception from this path.
            if (date == null || pattern == null)
                return "";
            else
                return new SimpleDateFormat(pattern).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses strDate with the given pattern in the default time zone. Text that
     * CommonUtils2.isValidString rejects, a failed parse, or a null pattern (whose exception is
     * caught) all give 0, so 0 doubles as the failure value.
     */
    public static long parseDateToMillis(String strDate, String format) {
        if (!CommonUtils2.isValidString(strDate)) {
            return 0;
        }
        long millis = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date date = formatter.parse(strDate);
            millis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }


    /**
     * month uses Calendar's zero-based constants, so 0 is January and 11 is December. Any other
     * value throws IllegalArgumentException instead of returning a count.
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                // Gregorian leap rule: 2024 and 2000 give 29, while 1900 and 2023 give 28.
                return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
            default:
                throw new IllegalArgumentException("Invalid Month，月份值必须为0到11 之间");
        }
    }

    /**
     * 是否是同一年
     * @param timeInMillis 毫秒数
     * @return
     */
    public static boolean isSameYear(long timeInMillis) {
        try {
            // Zero and negative times count as not in the current year and are never formatted.
            if (timeInMillis <= 0) {
                return false;
            }

            Date date = new Date(timeInMillis);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // 当前时间
            Date currentDate = new Date(ServerTimeHelper.getServerTime());
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentDate);

            // Both calendars use the default time zone, so the local year is compared. Any
            // exception is swallowed and treated as false.
            if (calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 是否是同一天
     * @param timeInMillis 毫秒数
     * @return
     */
    public static boolean isToday(long timeInMillis) {
        // Compares yyyy-MM-dd strings in the default time zone, so two times match exactly when
        // they fall on the same local date, whatever the time of day.
        String timeStr = formatMillis(timeInMillis, "yyyy-MM-dd");
        String currentTimeStr = formatMillis(ServerTimeHelper.getServerTime(), "yyyy-MM-dd");

        if (timeStr.equals(currentTimeStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是昨天
     * @param timeInMillis 毫秒数
     * @return
     */
    public static boolean isYesterday(long timeInMillis) {
        String timeStr = formatMillis(timeInMillis, "yyyy-MM-dd");
        // One day is 86,400,000 ms, which still fits in an int. Subtracting it from now and
        // comparing day strings matches any time on the previous local date.
        String yesterdayStr = formatMillis(ServerTimeHelper.getServerTime() - 24 * 60 * 60 * 1000,
                "yyyy-MM-dd");

        if (timeStr.equals(yesterdayStr)) {
            return true;
        }
        return false;
    }

    /**
     * 判断传入的两个时间是否为同一天
     * @param timeInMillis1
     * @param timeInMillis2
     * @return
     */
    public static boolean isSameDay(long timeInMillis1, long timeInMillis2) {
        // Compares the two given times with each other, not with server time, using the year,
        // month and day-of-month fields of the default time zone.
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(timeInMillis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(timeInMillis2);
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * 获得指定月份的开始时间
     * @param monthOfYear 月
     * @param year
     * @return
     */
    public static long getMonthStartMillis(int monthOfYear, int year) {
        // monthOfYear is zero-based, hence the +1. Month 2 of 2024 builds "2024-3-01 00:00:00",
        // which SimpleDateFormat parses with a one-digit month. A parse failure leaves 0 as the
        // result.
        String monthStartDate = year + "-" + (monthOfYear + 1) + "-" + "01";
        monthStartDate += " 00:00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeInMillis = 0;
        try {
            timeInMillis = sdf.parse(monthStartDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }

    /**
     * 获得指定月份的结束时间
     * @param monthOfYear 月
     * @param year
     * @return
     */
    public static long getMonthEndMillis(int monthOfYear, int year) {
        // getDaysInMonth throws for a month outside 0 to 11 before any parsing happens, so an
        // invalid month raises IllegalArgumentException here rather than returning 0.
        int dayOfMonth = DateUtils2.getDaysInMonth(monthOfYear, year);
        String monthStartDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        // The end is the last whole second of the month, for example "2024-2-29 23:59:59" for
        // monthOfYear 1 of 2024, so the final 999 ms of that second are not covered.
        monthStartDate += " 23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeInMillis = 0;
        try {
            timeInMillis = sdf.parse(monthStartDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInMillis;
    }

    /**
     * 取得相对时间，
     * <p>若为今年，则返回月日
     * <p>非当年则返回年
     * @param timeInMillis
     * @return
     */
    public static String formatRelativeDate(long timeInMillis) {
        boolean sameYear = DateUtils2.isSameYear(timeInMillis);
        // Non-positive times fail isSameYear and fall through to the full yyyy-MM-dd form.
        if (sameYear) {
            // 是否是今日
            if (DateUtils2.isToday(timeInMillis)) {
                // Today gives an empty string, while every other result ends with two spaces.
                return "";
            } else {
                return DateUtils2.formatMillis(timeInMillis, "MM-dd") + "  ";
            }
        } else {
            return DateUtils2.formatMillis(timeInMillis, "yyyy-MM-dd") + "  ";
        }
    }

    /**
     * yyyy/MM/dd HH:mm
     * @param timeInMillis
     * @return
     */
    public static String formatShortDateTime(long timeInMillis) {
        String shortDateTime = "";
        boolean sameYear = DateUtils2.isSameYear(timeInMillis);
        if (sameYear) {
            // Both branches append two spaces; only the year prefix differs between them.
            String shortTime = DateUtils2.formatMillis(timeInMillis, "MM/dd HH:mm");
            shortDateTime = shortTime + "  ";
        } else {
            // 取年份
            String shortTime = DateUtils2.formatMillis(timeInMillis, "yyyy/MM/dd HH:mm");
            shortDateTime = shortTime + "  ";
        }
        return shortDateTime;
    }

    /**
     * 采用类似12.13方式显示日期
     * @param timeInMillis
     * @return
     */
    public static String formatDotDate(long timeInMillis) {
        String shortDateTime = "";
        boolean sameYear = DateUtils2.isSameYear(timeInMillis);
        // The year appears only when the time is outside the current server year, for example
        // 12.13 versus 2018.12.13. No trailing spaces are added here.
        if (sameYear) {
            String shortTime = DateUtils2.formatMillis(timeInMillis, "MM.dd");
            shortDateTime = shortTime;
        } else {
            // 取年份
            String shortTime = DateUtils2.formatMillis(timeInMillis, "yyyy.MM.dd");
            shortDateTime = shortTime;
        }
        return shortDateTime;
    }

    /**
     * 获得指定时间与今日相差的天数
     * @param timeMillis
     * @return
     */
    public static int getDayOffsetFromToday(long timeMillis) {
        // Positive for future days and negative for past ones: a time on the day after today gives
        // 1, and one from two days ago gives -2. Day boundaries come from getDayStartMillis, not
        // from the default time zone.
        long dayStartMillis = DateUtils2.getDayStartMillis(timeMillis);
        // Both values are day starts, so their gap is a whole number of days.
        long days = (dayStartMillis - DateUtils2.getDayStartMillis(ServerTimeHelper.getServerTime())) / 1000 / 60 / 60 / 24;
        return (int)days;
    }

    /**
     * 获得指定时间的当日开始时间（0点）
     * @param timeInMillis
     * @return
     */
    public static long getDayStartMillis(long timeInMillis) {
        // Works in whole seconds, so the sub-second part is dropped before rounding down to the
        // day start.
        long timeInSeconds = timeInMillis / 1000;
        // Adding eight hours moves the count to UTC+8, so the remainder modulo one day is the
        // number of seconds since midnight there, whatever the device time zone. Example: 0 ms
        // gives a remainder of 28,800 s and a start of -28,800,000 ms, which is midnight of 1
        // January 1970 at UTC+8.
        long remainSeconds = 8 * 60 * 60 + timeInSeconds;
        remainSeconds = remainSeconds % (24 * 60 * 60);
        long dayStartMillis = (timeInSeconds - remainSeconds) * 1000;

        return dayStartMillis;
    }

    /**
     * 解析时间格式为HH:mm的时间换算成秒
     * @param time
     * @return
     */
    public static int parseHourMinuteToSeconds(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        int seconds = 0;
        String[] dateByString = null;
        // The ASCII colon is tried first, then the full-width colon, so either separator is
        // accepted. Text with neither yields 0.
        if (time.contains(":")) {
            dateByString = time.split(":");
        } else if(time.contains("：")){
            dateByString = time.split("：");
        }
        
        if (dateByString != null) {
            try {
                // Only the first two parts are used: "08:30" gives 8*3600 + 30*60 = 30600, and
                // "08:30:15" gives the same value. A missing minute part or non-numeric text
                // throws, is logged, and leaves 0.
                seconds = Integer.valueOf(dateByString[0]) * 60 * 60 + Integer.valueOf(dateByString[1]) * 60;
            } catch (Exception e) {
                Log.e("LG", "时间格式为hh:mm的工具转换异常："+e.getMessage());
            }
        }

        return seconds;
    }

    /**
     * 解析时间格式为HH:mm的时间换算成分钟
     * @param time
     * @return
     */
    public static int parseHourMinuteToMinutes(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        int minutes = 0;
        String[] times = null;
        if (time.contains(":")) {
            times = time.split(":");
        } else if (time.contains("：")) {
            times = time.split("：");
        }
        if (times != null) {
            try {
                // Uses the same split rules as parseHourMinuteToSeconds. "08:30" gives 8*60 + 30 =
                // 510, and any parse failure returns 0.
                minutes = Integer.valueOf(times[0]) * 60 + Integer.valueOf(times[1]);
            } catch (Exception e) {
                Log.e("LG", "时间格式为hh:mm的工具转换异常："+e.getMessage());
            }
        }

        return minutes;
    }

    /**
     * 根据所给时间和日期返回当天的毫秒
     * @param timeInMillis
     * @param time
     * @return
     */
    public static long parseTimeOnDate(long timeInMillis, String time) {
        // Takes the local date of timeInMillis, appends the time to form text like "2024-05-01
        // 14:15", and parses it as yyyy-MM-dd HH:mm. A time that does not fit that pattern gives 0
        // from parseDateToMillis.
        String formatDate = formatMillis(timeInMillis, "yyyy-MM-dd");
        formatDate += (" " + time);
        return parseDateToMillis(formatDate, "yyyy-MM-dd HH:mm");
    }

    /**
     * 时长
     * <p>2小时3分4秒/3分4秒/4秒</p>
     * @param seconds
     * @return
     */
    public static String formatDuration(int seconds) {
        // Example: 7384 seconds gives 2 hours with 184 seconds left, then 3 minutes and 4 seconds,
        // so "2小时3分4秒". Higher units that are zero are left out, but once hours are shown, minutes
        // and seconds always follow, even when they are 0.
        int hours = seconds / 3600;
        int remainSeconds = seconds - hours * 3600;

        int minutes = remainSeconds / 60;
        remainSeconds = remainSeconds % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分" + remainSeconds + "秒";
        } else if (minutes > 0) {
            return minutes + "分" + remainSeconds + "秒";
        } else {
            return remainSeconds + "秒";
        }
    }

    /**
     * 获得当前年份
     * @return
     */
    public static String getCurrentYear() {
        // The three getCurrent methods format server time in the default time zone. Month and day
        // come back zero-padded, for example "03".
        return formatMillis(ServerTimeHelper.getServerTime(), "yyyy");
    }

    /**
     * 获得当前月份
     * @return
     */
    public static String getCurrentMonth() {
        return formatMillis(ServerTimeHelper.getServerTime(), "MM");
    }

    /**
     * 获得当前日
     * @return
     */
    public static String getCurrentDay() {
        return formatMillis(ServerTimeHelper.getServerTime(), "dd");
    }

    /**
     * Unlike formatDate, a null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. An invalid
     * pattern is not caught, so the constructor's IllegalArgumentException reaches the caller.
     */
    public static String formatWithPattern(long timeInMillis, String format) {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeInMillis));
    }

    /**
     * 采用07/09的方式显示日期
     * @param timeInMillis
     * @return
     */
    public static String formatSlashDate(long timeInMillis) {
        String shortDateTime = "";
        boolean sameYear = DateUtils2.isSameYear(timeInMillis);
        // Uses the same year rule as formatDotDate, with slashes and no trailing spaces.
        if (sameYear) {
            String shortTime = DateUtils2.formatMillis(timeInMillis, "MM/dd");
            shortDateTime = shortTime;
        } else {
            // 取年份
            String shortTime = DateUtils2.formatMillis(timeInMillis, "yyyy/MM/dd");
            shortDateTime = shortTime;
        }
        return shortDateTime;
    }

    /**
     * 采用07/09 14:15的方式显示日期
     * @param timeInMillis
     * @return
     */
    public static String formatSlashDateTime(long timeInMillis) {
        String shortDateTime = "";
        boolean sameYear = DateUtils2.isSameYear(timeInMillis);
        // Produces the same text as formatShortDateTime, but without the two trailing spaces.
        if (sameYear) {
            String shortTime = DateUtils2.formatMillis(timeInMillis, "MM/dd HH:mm");
            shortDateTime = shortTime;
        } else {
            // 取年份
            String shortTime = DateUtils2.formatMillis(timeInMillis, "yyyy/MM/dd HH:mm");
            shortDateTime = shortTime;
        }
        return shortDateTime;
    }

    /**
     * 显示时间段。
     * <p>eg. 15:40-17:00</p>
     * <p>eg.12/20 19:00-21:00</p>
     * @param startInMillis
     * @param endInMillis
     * @return
     */
    public static String formatTimeRange(long startInMillis, long endInMillis) {
        String strTime = "";
        // The year and today checks look only at the start time. The end is always plain HH:mm, so
        // a range crossing midnight shows only the end's clock time, as in 12/20 23:00-01:00.
        boolean sameYear = DateUtils2.isSameYear(startInMillis);
        if (sameYear) {
            boolean today = DateUtils2.isToday(startInMillis);
            if (today) {
                String startTime = DateUtils2.formatMillis(startInMillis, "HH:mm");
                String endTime = DateUtils2.formatMillis(endInMillis, "HH:mm");
                strTime = startTime + "-" + endTime;
            } else {
                String startTime = DateUtils2.formatMillis(startInMillis, "MM/dd HH:mm");
                String endTime = DateUtils2.formatMillis(endInMillis, "HH:mm");
                strTime = startTime + "-" + endTime;
            }
        } else {
            String startTime = DateUtils2.formatMillis(startInMillis, "yyyy/MM/dd HH:mm");
            String endTime = DateUtils2.formatMillis(endInMillis, "HH:mm");
            strTime = startTime + "-" + endTime;
        }
        return strTime;
    }

    /**
     * 转换时间显示方式
     * <p>eg. 12月01日</p>
     * <p>eg. 昨日</p>
     * <p>eg. 今日</p>
     * <p>eg. 2018年12月01日</p>
     * @param timeInMillis
     * @return
     */
    public static String formatDayLabel(long timeInMillis) {
        String dayLabel = "";
        boolean sameYear = DateUtils2.isSameYear(timeInMillis);
        // Today and yesterday are checked only inside the current year. So when the current time
        // is 1 January, a time on 31 December takes the full-year branch and gets a dated label
        // rather than 昨日.
        if (sameYear) {
            boolean todayTime = DateUtils2.isToday(timeInMillis);
            if (todayTime) {
                dayLabel = "今日";
            } else {
                boolean yesterdayTime = DateUtils2.isYesterday(timeInMillis);
                if (yesterdayTime) {
                    dayLabel = "昨日";
                } else {
                    dayLabel = DateUtils2.formatMillis(timeInMillis, "MM月dd日");
                }
            }
        } else {
            dayLabel = DateUtils2.formatMillis(timeInMillis, "yyyy年MM月dd日");
        }

        return dayLabel;
    }

    /**
     * 取得时间
     * <p>13:15:20</p>
     * @param timeInMillis
     * @return
     */
    public static String formatTimeOfDay(long timeInMillis) {
        // HH is the 24-hour clock, so an afternoon time shows as 13:15:20, not 01:15:20.
        return DateUtils2.formatMillis(timeInMillis, "HH:mm:ss");
    }
    /** A time in millis as a date, "yyyy-MM-dd". */
    public static String formatDate(long timeInMillis) {
        return formatMillis(timeInMillis, "yyyy-MM-dd");
    }

    /** A time in millis in the given pattern. */
    public static String formatDate(long timeInMillis, String pattern) {
        // A null or invalid pattern gives an empty string, through formatDate(Date, String).
        return formatMillis(timeInMillis, pattern);
    }
    /**
     * formatRelativeDate for a date given as text: millis, or "yyyy-MM-dd HH:mm:ss"; text that is
     * neither comes back unchanged.
     */
    public static String formatRelativeDate(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "";
        }
        // Trimmed text is tried first as epoch milliseconds. Only text that is not a long is then
        // tried as a yyyy-MM-dd HH:mm:ss date.
        String text = date.trim();
        try {
            return formatRelativeDate(Long.parseLong(text));
        } catch (NumberFormatException notMillis) {
            try {
                // Parses with Locale.CHINA in the default time zone. DateFormat.parse reads from
                // the start of the text, so trailing characters after a valid date are ignored.
                java.util.Date parsed = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).parse(text);
                return parsed == null ? text : formatRelativeDate(parsed.getTime());
            } catch (java.text.ParseException notDate) {
                return text;
            }
        }
    }
}
