package com.evdanix.onlineconfig.bean;

/**
 * The newest app version: its number, name, download url and whether the update is forced.
 */
public class VersionBean {
    private int versionCode;
    private String versionName;
    private String url;
    private int isForce;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    public int getIsForce() {
        return isForce;
    }
}
