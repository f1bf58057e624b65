package com.evdanix.ssx.lib_common;

/**
 * Hands a broadcast action (login, logout...) to the app's other service (the Mandarin-test part
 * of app type 8).
 */
public interface ActionHandler {
    void handleAction(String action);
}
