package com.evdanix.tool_core.helper;

import android.os.SystemClock;

/**
 * Server clock: the offset to the device clock is set once a server time is known
 * (setServerTime); until then the device clock is used.
 */
public class ServerTimeHelper {

    private static long serverBase = -1;
    private static long elapsedBase;

    public static void init() {
        serverBase = -1;
    }

    public static void setServerTime(long serverTimeMillis) {
        serverBase = serverTimeMillis;
        elapsedBase = SystemClock.elapsedRealtime();
    }

    public static long getServerTime() {
        if (serverBase < 0) {
            return System.currentTimeMillis();
        }
        return serverBase + (SystemClock.elapsedRealtime() - elapsedBase);
    }

    public static long getCurrentTime() {
        return getServerTime();
    }
}
