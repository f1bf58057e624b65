/*
 * Builds a ClassDowningSourceImpl and, on each loadDownloading call, reads the in-progress class
 * downloads from it and hands them to the view.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.duia_offline.ui.cet4.offlinecache.download.ClassDowningDataSource;
import com.evdanix.duia_offline.ui.cet4.offlinecache.download.ClassDowningSourceImpl;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.ClassDowningListView;

import java.util.List;

public class DownloadingPresenter {

    private ClassDowningListView view;
    private ClassDowningDataSource dataSource;

    public DownloadingPresenter(ClassDowningListView view) {
        this.view = view;
        this.dataSource = new ClassDowningSourceImpl();
    }

    /**
     * Synchronous: the view's setClassDowningList receives exactly what the data source returns,
     * empty or null included.
     */
    public void loadDownloading() {
        List<ClassDowningBean> list = dataSource.loadClassDownings();
        view.setClassDowningList(list);
    }

}
