package com.evdanix.ssx.lib_common;

/**
 * Which build of the app this is: the build type is the SKU the app is built for
 * (AppConfig skuId; 12 is the picture-inspiration build without a question bank).
 */
public class BuildManager {

    private static final BuildManager INSTANCE = new BuildManager();

    public static BuildManager getInstance() {
        return INSTANCE;
    }

    public int getBuildType() {
        return AppConfig.getInstance().getSkuId();
    }
}
