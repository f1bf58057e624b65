package com.evdanix.library.share.selfshare;

/**
 * Handles a platform entry marked "self callback" instead of sharing through the SDK.
 */
public interface ShareSelfCallback {
    void callBack(int position);
}
