// Stand-in for the Gensee SDK (not served): details of one VOD (recorded class).
package com.gensee.entity;

public class VodObject {
    private String vodId;
    private long storage;

    public String getVodId() {
        return vodId;
    }

    public long getStorage() {
        return storage;
    }
}
