package com.evdanix.ssx.lib_common;

/**
 * Settings of the ssx module read by the home feed. The "subject id" the home requests send as
 * their app-type argument (banners, user special area) is the app type of this build.
 */
public class SsxConfig {
    private static final SsxConfig INSTANCE = new SsxConfig();

    private SsxConfig() {
    }

    public static SsxConfig getInstance() {
        return INSTANCE;
    }

    public int getSubjectId() {
        return AppConfig.getInstance().getAppType();
    }
}
