/*
 * Keeps a process-wide, concurrent map from file name to DownloadInfo for the Gensee download
 * path. loadTasks seeds it from DownloadCache, keeping only tasks whose down type is 10.
 * updateInfo creates or updates entries by file name, and GenseeDownControl reads and mutates the
 * live map through getDownloadInfos.
 */
package com.evdanix.downtool.control;

import com.evdanix.download.DownloadCache;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadInfoStore {

    /**
     * Keyed by file name, so tasks with the same name share one entry; ConcurrentHashMap rejects
     * null keys, so a null file name makes put throw.
     */
    private static Map<String, DownloadInfo> infos = new ConcurrentHashMap<>();

    public static void loadTasks() {
        // Any existing entry, including one added by updateInfo before the first load, stops the
        // cache from being read.
        if (infos.size() > 0) return;
        Collection<DownTaskEntity> tasks = DownloadCache.getTasks().values();
        if (tasks != null) {
            for (DownTaskEntity taskEntity : tasks) {
                if (taskEntity.getDownType() != 10) {
                    continue;
                }
                DownloadInfo info = toDownloadInfo(taskEntity);
                infos.put(info.getFileName(), info);
            }
        }
    }

    private static DownloadInfo toDownloadInfo(DownTaskEntity taskEntity) {
        DownloadInfo info = new DownloadInfo();
        if (taskEntity != null) {
            info.setFileName(taskEntity.getFileName());
            info.setDownloadUrl(taskEntity.getDownUrl());
            info.setStatus(taskEntity.getStatus());
            // Total size goes into end, which GenseeDownControl uses to turn percentage progress
            // into a byte count.
            info.setEnd(taskEntity.getTotalSize());
        }
        return info;
    }

    /**
     * Returns the live shared map, so callers see and change the same entries.
     */
    public static Map<String, DownloadInfo> getDownloadInfos() {
        return infos;
    }

    public static void updateInfo(String url,String fileName, int status) {
        DownloadInfo info = infos.get(fileName);
        if (info != null) {
            info.setStatus(status);
            info.setDownloadUrl(url);
            info.setFileName(fileName);
        } else {
            info = new DownloadInfo();
            info.setStatus(status);
            info.setDownloadUrl(url);
            info.setFileName(fileName);
            infos.put(info.getFileName(), info);
        }
    }
}
