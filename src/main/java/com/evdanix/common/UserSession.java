package com.evdanix.common;

/**
 * Static view of the logged-in user for the modules that import it from this package; the
 * session itself is com.evdanix.user.UserSession.
 */
public class UserSession {

    public static long getUserId() {
        return com.evdanix.user.UserSession.getUserId();
    }

    public static String getMobile() {
        return com.evdanix.user.UserSession.getMobile();
    }
}
