/*
 * Formats the current moment in the default time zone as an eight-digit yyyyMMdd string, which
 * callers parse into an int.
 */
package com.evdanix.puwmanager.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public String formatCurrentDate() {

        Date nowTime = new Date();

        SimpleDateFormat sdormat = new SimpleDateFormat("yyyyMMdd");

        String showGetTime = sdormat.format(nowTime);

        return showGetTime;
    }
}
