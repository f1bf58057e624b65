/*
 * Keeps one static, thread-safe map of download wrappers keyed by file name, shared by every
 * caller. loadFromTasks fills it once from persisted tasks of download type 20. putEntry replaces
 * and starts an entry, and removeEntry cancels and drops one. startFirstQueued resumes a single
 * wrapper whose status is 10.
 */
package com.evdanix.downtool.cache;

import com.evdanix.download.DownloadCache;
import com.evdanix.downtool.cache.live.DownloadWrapper;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    /**
     * Keyed by file name; ConcurrentHashMap rejects null keys and values, so a null file name
     * makes put throw.
     */
    private static Map<String, DownloadWrapper> entries = new ConcurrentHashMap<>();

    public static void loadFromTasks() {
        // The check is on map size, so if putEntry adds an entry first, persisted tasks are never
        // loaded.
        if (entries.size() > 0) {
            // already loaded
            return;
        }
        Collection<DownTaskEntity> entities = DownloadCache.getTasks().values();
        if (entities != null) {
            for (DownTaskEntity entity : entities) {
                if (entity.getDownType() == 20) {
                    DownloadInfo info = toDownloadInfo(entity);
                    DownloadWrapper wrapper = new DownloadWrapper();
                    wrapper.restoreState(info);
                    // Tasks sharing a file name overwrite each other and the last one iterated
                    // stays in the map, although restoreState may already have started or unzipped
                    // the replaced wrapper.
                    entries.put(info.getFileName(), wrapper);
                }
            }
        }

    }

    private static DownloadInfo toDownloadInfo(DownTaskEntity entity) {
        DownloadInfo info = new DownloadInfo();
        if (entity != null) {
            info.setFileName(entity.getFileName());
            info.setDownloadUrl(entity.getDownUrl());
            info.setStatus(entity.getStatus());
            // Only the total size is copied, into end; start is not set here, so saved progress is
            // not carried over.
            info.setEnd(entity.getTotalSize());
        }
        return info;
    }

    public static Map<String, DownloadWrapper> getCache() {
        return entries;
    }

    public static void putEntry(String url, String fileName, int status) {
        DownloadInfo info = new DownloadInfo();
        info.setStatus(status);
        info.setDownloadUrl(url);
        info.setFileName(fileName);

        // An older wrapper under the same file name is paused (not cancelled: that would delete
        // the file the new one resumes) and removed before the new one starts.
        DownloadWrapper previous = entries.remove(info.getFileName());
        if (previous != null) {
            previous.pauseDownload();
        }

        DownloadWrapper wrapper = new DownloadWrapper();
        wrapper.restoreState(info);
        // Status 200 is applied through setStatus after restoreState, which aligns the downloader
        // and unzip task state before startDownload runs.
        wrapper.setStatus(200);

        wrapper.startDownload();

        // The entry is stored only after the download has started.
        entries.put(info.getFileName(), wrapper);
    }

    public static void removeEntry(String fileName) {
        if (entries.containsKey(fileName)) {
            entries.get(fileName).cancelDownload();
            entries.remove(fileName);
        }
    }

    public static void startFirstQueued() {
        // ConcurrentHashMap has no defined iteration order, so "first" is whichever status-10
        // wrapper the iteration reaches, and only that one is resumed.
        for (DownloadWrapper wrapper : entries.values()) {
            if (wrapper.getStatus() == 10) {
                wrapper.resumeFromFile();
                return;
            }
        }
    }
}
