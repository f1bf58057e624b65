/*
 * Loads the download task items for one class ID from a DownloadedCourseLoader and passes them
 * straight to the record-list view.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.download.model.DownTaskItem;
import com.evdanix.duia_offline.ui.cet4.offlinecache.download.DownloadedCourseLoader;
import com.evdanix.duia_offline.ui.cet4.offlinecache.download.TaskItemSource;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.RecordListView;

import java.util.List;

/**
 * CACHELIST调度器
 */
public class CacheListPresenter {
    RecordListView view;
    TaskItemSource dataSource;

    public CacheListPresenter(RecordListView view) {
        this.view = view;
        this.dataSource = new DownloadedCourseLoader();
    }

    /**
     * Runs synchronously on the caller's thread, and the view gets whatever list the loader
     * returns, empty or not.
     */
    public void loadCaches(String classId) {
        List<DownTaskItem> list = dataSource.loadTaskItems(classId);
        view.setRecordList(list);
    }


}
