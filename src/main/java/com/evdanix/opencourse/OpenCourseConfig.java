package com.evdanix.opencourse;

/**
 * Settings the open-course module reads from its host; isSubscribed takes a live course id.
 */
public interface OpenCourseConfig {

    void reset();

    boolean isLoggedIn();

    String getToken();

    int getSkuId();

    boolean isSubscribed(long id);

    int getAppType();

    /** Whether the host offers a consultation entry on the open-course screens. */
    boolean isSupported();

    /** Whether consultation is open for the given sku (the title then shows it instead of sharing). */
    boolean isEnabledFor(long skuId);

    /** Opens the host's consultation. */
    void open();

    /** Which unread counter the consultation entry shows: "1" getUnreadCount, "2" getLegacyUnreadCount. */
    String getType();

    int getUnreadCount();

    int getLegacyUnreadCount();

    /** Whether the given sku can be unlocked in the live and replay rooms. */
    boolean isSkuEnabled(long skuId);

}
