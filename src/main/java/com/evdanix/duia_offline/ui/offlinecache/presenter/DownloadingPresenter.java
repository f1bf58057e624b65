/*
 * Runs one of four TextDownQuery lookups and pushes the resulting list to a CacheListListener.
 * loadByClassId and loadTypeTwo report through onListLoaded, while loadTypeThreeByClassId and
 * loadByClassType report through onListChanged. The callback used is fixed for each method.
 */
package com.evdanix.duia_offline.ui.offlinecache.presenter;

import com.evdanix.duia_offline.ui.offlinecache.data.TextDownQuery;
import com.evdanix.duia_offline.ui.offlinecache.view.CacheListListener;
import com.evdanix.textdown.TextDownBean;

import java.util.List;

public class DownloadingPresenter {

    TextDownQuery loader;
    CacheListListener view;

    public DownloadingPresenter(CacheListListener view) {
        this.view = view;
        loader = new TextDownQuery();
    }

    /**
     * Each call queries synchronously and calls the listener on the caller's thread.
     */
    public void loadByClassId(String classId) {
        List<TextDownBean> result = loader.loadByClassId(classId);
        view.onListLoaded(result);
    }

    public void loadTypeTwo() {
        List<TextDownBean> result = loader.loadTypeTwo();
        view.onListLoaded(result);
    }

    public void loadTypeThreeByClassId(String classId) {
        List<TextDownBean> result = loader.loadTypeThreeByClassId(classId);
        view.onListChanged(result);
    }

    public void loadByClassType(int classType) {
        List<TextDownBean> result = loader.loadByClassType(classType);
        view.onListChanged(result);
    }
}
