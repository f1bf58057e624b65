// Stand-in for the Gensee SDK (not served): VOD downloader. Nothing can be fetched here, so a
// download reports an error to the listener at once.
package com.gensee.download;

import android.content.Context;

/**
 * Unlike the Gensee SDK, which fetches the recording, download() at once reports onDLError with -1
 * and returns -1. stop() only reports onDLStop, and delete() does nothing.
 */
public class VodDownLoader {
    private final OnDownloadListener listener;
    private final String dir;
    private boolean autoDownloadNext;

    private VodDownLoader(OnDownloadListener listener, String dir) {
        this.listener = listener;
        this.dir = dir;
    }

    public static VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        return new VodDownLoader(listener, dir);
    }

    public void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    public int download(String vodId) {
        if (listener != null) {
            listener.onDLError(vodId, -1);
        }
        return -1;
    }

    public void stop(String vodId) {
        if (listener != null) {
            listener.onDLStop(vodId);
        }
    }

    public void delete(String vodId) {
    }

    public interface OnDownloadListener {
        void onDLPosition(String vodId, int position);

        void onDLStart(String vodId);

        void onDLPrepare(String vodId);

        void onRecordInfo(String vodId, long chatSize, long qaSize, long docSize);

        void onDLError(String vodId, int ret);

        void onDLStop(String vodId);

        void onDLFinish(String vodId, String path);
    }
}
