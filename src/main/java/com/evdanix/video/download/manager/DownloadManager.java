package com.evdanix.video.download.manager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Keeps the running requests of the video module by name, so a screen can cancel one (cancelTask)
 * or all of them (clearAll). A new request under a name replaces and cancels the old one.
 */
public class DownloadManager {
    private static volatile DownloadManager instance;
    private final Map<String, Disposable> disposables = new HashMap<>();

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addDisposable(String key, Disposable disposable) {
        Disposable old = disposables.put(key, disposable);
        if (old != null && old != disposable && !old.isDisposed()) {
            old.dispose();
        }
    }

    public synchronized void cancelTask(String key) {
        Disposable disposable = disposables.remove(key);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public synchronized void clearAll() {
        for (Disposable disposable : disposables.values()) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposables.clear();
    }
}
