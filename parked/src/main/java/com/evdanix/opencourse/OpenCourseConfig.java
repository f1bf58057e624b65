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

}
