/*
 * Callback that receives a loaded list of download info beans.
 */
package com.evdanix.videotransfer.callback;

import com.evdanix.videotransfer.entity.DownloadInfoBean;

import java.util.List;

public interface DownloadListListener {
    void onListLoaded(List<DownloadInfoBean> downloadInfoBeans);
}
