package com.evdanix.onlineconfig.config;

/**
 * Environment of the online-config service (1 test, 2 rd, 3 release) and the folder the update
 * APK is downloaded to.
 */
public class EnvironmentConfig {
    public static int environment = 3;
    public static String downloadDir = "/sdcard/Download/onlineconfig";
}
