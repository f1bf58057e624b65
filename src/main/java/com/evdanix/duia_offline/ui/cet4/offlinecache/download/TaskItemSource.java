/*
 * Supplies the download task items selected by one string key.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.download;

import com.evdanix.download.model.DownTaskItem;

import java.util.List;

public interface TaskItemSource {

    List<DownTaskItem> loadTaskItems(String name);
}
