package com.evdanix.specialarea.config;

/**
 * Courier numbers as typed by people and by couriers differ in spaces and case; format gives the
 * one form they are compared in.
 */
public class CourierNumberUtils {

    public static String format(String number) {
        if (number == null) {
            return "";
        }
        return number.replaceAll("\\s+", "").toUpperCase();
    }
}
