/*
 * Passes a view's load request to a DownloadTaskLoader and hands the task list straight back to
 * the view through onTaskListLoaded.
 */
package com.evdanix.duia_offline.ui.offlinecache.presenter;

import com.evdanix.duia_offline.ui.offlinecache.data.DownloadTaskLoader;
import com.evdanix.duia_offline.ui.offlinecache.view.TaskInfoListView;
import com.evdanix.textdown.utils.TextDownManager;

public class CachePresenter {
    private DownloadTaskLoader loader;

    private TaskInfoListView view;

    public CachePresenter(TaskInfoListView view) {
        this.view = view;
        loader = new DownloadTaskLoader();
    }

    public void loadTasks(TextDownManager listener, int busienssType) {
        // Loading is synchronous, so the view callback runs on the caller's thread.
        view.onTaskListLoaded(loader.listTasks(listener, busienssType));
    }
}
