package com.evdanix.frame_impl.api;

/**
 * The host app's information that the shared frame modules read (given to FrameConfig.init).
 */
public interface AppInfoApi {
    int getAppType();

    int getAppId();

    String getChannel();

    String getUniqueId();

    String getAppName();

    boolean isDebug();
}
