package com.evdanix.ssx.lib_common;

import android.content.Context;

/**
 * The ssx settings as the helpers read them: the application context and the environment name
 * ("release", "rdtest", "test"), both kept by AppConfig.
 */
public class SsxAppConfig {
    private static final SsxAppConfig INSTANCE = new SsxAppConfig();

    public static SsxAppConfig getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppConfig.getInstance().getContext();
    }

    public String getEnvironment() {
        return AppConfig.getInstance().getEnvironment();
    }
}
