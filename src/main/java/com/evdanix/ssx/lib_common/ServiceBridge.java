package com.evdanix.ssx.lib_common;

/**
 * Tells the app's other service (the Mandarin-test part of app type 8) about login changes.
 */
public interface ServiceBridge {
    void notifyLogin();

    void syncLogin();

    void notifyLogout();
}
