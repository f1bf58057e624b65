/*
 * Contract for the offline cache screen: build the cached-item list, load one class's finished
 * download tasks, fold a completed download into the list, and delete cached items.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.download;

import com.evdanix.download.model.DownTaskItem;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

public interface CacheRepository {
    List<CacheDownBean> buildCacheList();

    List<DownTaskItem> loadTaskItems(String classId);

    List<CacheDownBean> attachTaskToCache(TextDownTaskInfo entity, List<CacheDownBean> cacheList);

    void deleteCacheItems(List<CacheDownBean> deleteList);
}
