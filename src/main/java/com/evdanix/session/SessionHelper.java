package com.evdanix.session;

/**
 * Tracks the session state of the shared modules: when the current login happened.
 */
public class SessionHelper {

    private static long loginTime;

    public static void onLogin() {
        loginTime = System.currentTimeMillis();
    }

    public static long getLoginTime() {
        return loginTime;
    }
}
