package com.evdanix.onlineconfig.bean;

/**
 * The server time answer.
 */
public class Timestamp {
    private long resInfo;

    public long getResInfo() {
        return resInfo;
    }
}
