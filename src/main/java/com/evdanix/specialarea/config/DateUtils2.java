/*
 * Builds a per-day string key from the device's current date, read once per call through Calendar
 * in the default time zone.
 */
package com.evdanix.specialarea.config;

import java.util.Calendar;

public class DateUtils2 {
    /**
     * 获取日期的key
     * 年、月、日直接拼接，不补零，如：<br/>
     * 2019124
     */
    public static String getDateKey() {
        Calendar calendar = Calendar.getInstance();
        String key = "";
        key += calendar.get(Calendar.YEAR) + "";
        // Calendar.MONTH counts from zero, so December (11) becomes 12.
        key += (calendar.get(Calendar.MONTH) + 1) + "";
        key += calendar.get(Calendar.DAY_OF_MONTH) + "";
        return key;
    }
}
