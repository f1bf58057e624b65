package com.evdanix.textdown.download.callback;

/**
 * Byte progress of a running download.
 */
public interface DownloadProgressCallback {

    void onProgress(long progress, long total, boolean done);
}
