/*
 * Keeps the in-memory record of download tasks in two static concurrent maps: file name to task
 * entity, and class id to the file names in that class. DownloadManager reads and edits the name
 * map directly. init loads the stored rows from the task table once, rewrites in-flight statuses,
 * asks DownloadManager2 to resume, then drops finished tasks whose files are gone. addTask saves a
 * task to the database, caches it, groups it and restarts polling, in that order.
 */
package com.evdanix.download;

import android.text.TextUtils;

import com.evdanix.downtool.cache.CacheManager;
import com.evdanix.downtool.control.DownloadInfoStore;
import com.evdanix.downtool.duia.DownloadConfig;
import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadCache {
    /**
     * Maps a class id to the file names of its tasks. Only tasks with a non-empty class id are
     * listed here. Each list is a plain ArrayList held inside the concurrent map.
     */
    private static Map<String, List<String>> taskNamesByGroup = new ConcurrentHashMap<>();
    /**
     * Maps a file name to its task. The file name is the key that isTaskAdded, deleteTask and the
     * removal paths look up, so the map holds one task per file name.
     */
    private static Map<String, DownTaskEntity> tasksByName = new ConcurrentHashMap<>();

    public static void init() {
        if (tasksByName == null)
            tasksByName = new ConcurrentHashMap<>();
        if (taskNamesByGroup == null)
            taskNamesByGroup = new ConcurrentHashMap<>();
        // Loading runs before pruning so that the missing-file check covers the rows just read.
        loadFromDb();
        removeMissingFiles();
    }

    private static void loadFromDb() {
        // A non-empty map means the tasks are already loaded. A second call then neither reloads
        // nor adds names to the group lists twice, and it skips resumeAll.
        if (tasksByName.size() > 0) {
            return;
        }
        List<DownTaskEntity> list = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao().loadAll();
        if (list != null) {
            for (DownTaskEntity e : list) {
                // Rows without a valid file name are skipped because the file name is the map key.
                if (e == null || !CommonUtils2.isValidString(e.getFileName())) continue;
                Log.e("DuiaDownData", "DuiaDownData init" + e);
                // Statuses 100, 200 and 300 all become 100 when auto-cache is on (netAuto 1) and
                // 300 otherwise. Other statuses stay as stored. This method itself does not write
                // the change back to the database.
                if (e.getStatus() == 100 || e.getStatus() == 200 || e.getStatus() == 300) {
                    if (DownloadConfig.netAuto == 1) {//移动网络自动下载
                        e.setStatus(100);
                    } else {//移动网络不自动下载
                        e.setStatus(300);//暂停
                    }
                }
                Log.e("DuiaDownData", "DuiaDownData init----" + DownloadConfig.netAuto + ":" + e);
                putTask(e);
                addToGroup(e);
            }
        }
        DownloadManager2.getInstance().resumeAll();
    }

    /**
     * 从缓存中移除本地文件已不存在的已完成数据
     */
    public static void removeMissingFiles() {
        Iterator<Map.Entry<String, DownTaskEntity>> iterator = tasksByName.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownTaskEntity> entry = iterator.next();
            String key = entry.getKey();
            DownTaskEntity value = entry.getValue();

            if (key == null || value == null) {
                iterator.remove();
                continue;
            }
            // Only tasks with status 400 or 12 are checked. Tasks with any other status stay
            // whatever their files.
            if (value.getStatus() == 400 || value.getStatus() == 12) {
                String path = value.getFilePath();
                File file = null;
                // A type 10 task counts as present if its file path, or that path with _finish
                // appended, exists. Type 20 checks the path with its last extension cut off, so
                // /r/data42.zip becomes /r/data42. Other types get no file and are never removed
                // here.
                if (value.getDownType() == 10) {
                    file = new File(path);
                    if (!file.exists())
                        file = new File(path + "_finish");
                } else if (value.getDownType() == 20) {
                    String basePath = path.substring(0, path.lastIndexOf("."));
                    file = new File(basePath);
                }
                if (null != file && !file.exists() && value.getFileName() != null) {
                    // Removal goes through the iterator so the loop can keep running over the
                    // concurrent map. The group map is keyed by course id, so the file name is
                    // removed from that course's list.
                    iterator.remove();
                    List<String> groupNames = TextUtils.isEmpty(value.getClassId()) ? null : taskNamesByGroup.get(value.getClassId());
                    if (groupNames != null)
                        groupNames.removeAll(Collections.singleton(value.getFileName()));
                    deleteByFileName(key);
                    //根据下载类型 删除 下载信息
                    if (value.getDownType() == 10) {
                        if (DownloadInfoStore.getDownloadInfos() != null && DownloadInfoStore.getDownloadInfos().containsKey(value.getFileName()))
                            DownloadInfoStore.getDownloadInfos().remove(value.getFileName());
                    } else if (value.getDownType() == 20) {
                        if (CacheManager.getCache() != null && CacheManager.getCache().containsKey(value.getFileName()))
                            CacheManager.getCache().remove(value.getFileName());
                    }
                    Log.e("DUIA_DOWN:", "item is delete:" + value.toString());
                }
            }
        }
    }

    /**
     * Returns the live map, not a copy, so removals made by callers take effect in the cache.
     */
    public static Map<String, DownTaskEntity> getTasks() {
        return tasksByName;
    }

    public static Map<String, List<String>> getGroups() {
        return taskNamesByGroup;
    }


    private static void putTask(DownTaskEntity item) {
        if (tasksByName == null)
            tasksByName = new java.util.concurrent.ConcurrentHashMap<>();
        tasksByName.put(item.getFileName(), item);
    }

    private static void addToGroup(DownTaskEntity item) {
        if (taskNamesByGroup == null) taskNamesByGroup = new ConcurrentHashMap<>();
        if (!TextUtils.isEmpty(item.getClassId())) {
            List<String> taskNames = taskNamesByGroup.get(item.getClassId());
            if (taskNames == null) {
                taskNames = new ArrayList<>();
                taskNamesByGroup.put(item.getClassId(), taskNames);
            }
            // The list is a plain ArrayList and duplicates are not filtered, so adding the same
            // task twice lists its name twice. Tasks with no class id are never grouped.
            taskNames.add(item.getFileName());
        }
    }

    public static void saveTask(DownTaskEntity item) {
        DatabaseManager
                .getInstance()
                .getDaoSession()
                .getDownTaskEntityDao()
                .insertOrReplace(item);
    }

    public static void deleteByFileName(String fileName) {
        // Deletes the matching rows in one query but leaves the cached maps alone. Callers remove
        // the map entry themselves, as removeMissingFiles and DownloadManager.deleteEntity do.
        DatabaseManager
                .getInstance()
                .getDaoSession()
                .getDownTaskEntityDao()
                .queryBuilder()
                .where(DownTaskEntityDao.Properties.FileName.eq(fileName))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void updateTask(DownTaskEntity item) {
        DatabaseManager
                .getInstance()
                .getDaoSession()
                .getDownTaskEntityDao()
                .update(item);
    }

    public static void updateTasks(List<DownTaskEntity> list) {
        DatabaseManager
                .getInstance()
                .getDaoSession()
                .getDownTaskEntityDao()
                .updateInTx(list);
    }

    //根据下载信息刷新数据库和缓存数据
    public static void updateFromInfo(DownloadInfo downloadInfo) {
        Log.e("DuiaDownData", "-----updateTask " + downloadInfo);
        String fileName = downloadInfo.getFileName();
        if (TextUtils.isEmpty(fileName)) return;
        if (tasksByName.values().isEmpty()) return;
        // Tasks are matched by scanning for an equal file name, and only the first match is
        // changed. Its status, start and end are copied from the info, then its row is updated.
        for (DownTaskEntity item : tasksByName.values()) {
            if (fileName.equals(item.getFileName())) {
                item.setStatus(downloadInfo.getStatus());
                item.setStart(downloadInfo.getStart());
                item.setEnd(downloadInfo.getEnd());
                DatabaseManager
                        .getInstance()
                        .getDaoSession()
                        .getDownTaskEntityDao()
                        .update(item);
                return;
            }
        }
    }

    public static DownTaskEntity findTask(DownloadInfo downloadInfo) {
        String fileName = downloadInfo.getFileName();
        if (TextUtils.isEmpty(fileName)) return null;
        if (tasksByName.values().isEmpty()) return null;
        // Linear scan by file name; returns null when no task matches.
        for (DownTaskEntity item : tasksByName.values()) {
            if (fileName.equals(item.getFileName())) {
                return item;
            }
        }
        return null;
    }

    public static boolean addTask(DownTaskEntity item) {
        if (item == null) {
            Log.e("DuiaDownData", "添加下载失败，下载内容为空");
            return false;
        }
        //添加进入数据库，缓存中
        saveTask(item);
        // The row is saved before the task enters the maps. schedulePoll is called afterwards
        // because the poll chain ends once it has seen an empty cache, so a new task has to
        // restart it.
        putTask(item);
        addToGroup(item);
        //开始轮询调度
        DownloadManager.getInstance().schedulePoll();
        return true;
    }
}
