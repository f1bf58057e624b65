/*
 * Supplies the in-progress class download entries that DownloadingPresenter shows.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.download;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;

import java.util.List;

public interface ClassDowningDataSource {

    List<ClassDowningBean> loadClassDownings();

}
