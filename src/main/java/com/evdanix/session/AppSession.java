package com.evdanix.session;

import com.evdanix.frame.FrameConfig;

/**
 * The app's identity as the frame layer knows it (set by AppInitManager.initAppInfo).
 */
public class AppSession {

    public static int getAppId() {
        return FrameConfig.getAppInfo().getAppId();
    }
}
