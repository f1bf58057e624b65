package com.bokecc.sskt.base.OkhttpNet;

/**
 * Progress of a download read through ProgressResponseBody; total is -1 when the length is not
 * known.
 */
public interface ProgressListener {

    void onProgressStart(long totalBytes);

    void onProgressChanged(long bytesRead, long totalBytes);

    void onProgressFinish();
}
