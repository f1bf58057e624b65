package com.evdanix.textdown.listener;

/**
 * Callbacks of one courseware download task, set on the task and called by DownloadObserver and
 * TextDownManager.
 */
public abstract class DownloadListener2<T> {

    public abstract void onStart();

    public void onSubscribe() {
    }

    public abstract void onNext(T result);

    /**
     * @param readLength  bytes on disk
     * @param countLength total size of the file
     */
    public abstract void onProgress(long readLength, long countLength);

    public void onPause() {
    }

    public void onCancel() {
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }
}
