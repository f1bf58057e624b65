/*
 * Declares the callback a view implements to receive a class's cached DownTaskItem list.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.download.model.DownTaskItem;

import java.util.List;

public interface RecordListView {

    //显示课程下的缓存列表
    void setRecordList(List<DownTaskItem> list);
}
