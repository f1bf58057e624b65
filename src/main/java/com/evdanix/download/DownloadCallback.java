/*
 * Callback registered per file name through DownloadManager.addListener.
 */
package com.evdanix.download;

public interface DownloadCallback {
    void onCallback();
}
