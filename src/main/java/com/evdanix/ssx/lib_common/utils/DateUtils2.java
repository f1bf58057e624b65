/*
 * Formats epoch-millisecond timestamps with a caller-given pattern, and maps Calendar-style
 * weekday numbers, where 1 is Sunday, to Chinese weekday characters.
 */
package com.evdanix.ssx.lib_common.utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    /**
     * 格式化日期
     *
     * @param timeStamp  时间戳
     * @param formatText 格式yyyy.MM.dd
     * @return
     */
    public static String formatDate(long timeStamp, String formatText) {// 对应日期的时间戳
        Date date = new Date(timeStamp); // 时间转换为日期
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads;
        // the result uses the default locale and time zone.
        Format format = new SimpleDateFormat(formatText, Locale.getDefault());
        return format.format(date);
    }

    public static String weekdayChinese(int week) {

        String result;
        switch (week) {
            case 1:
                result = "日";
                break;
            case 2:
                result = "一";
                break;
            case 3:
                result = "二";
                break;
            case 4:
                result = "三";
                break;
            case 5:
                result = "四";
                break;
            case 6:
                result = "五";
                break;
            case 7:
            // Any value outside 1 to 7, such as 0 or 8, falls through to the same character as 7.
            default :
                result = "六";
                break;
        }
        return result;
    }

}
