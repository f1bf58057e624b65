/*
 * Callback that receives a loaded list of TextDownTaskInfo items once loading has completed.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

public interface TaskInfoListView {
    /**
     * 加载完成
     */
    void onTaskListLoaded(List<TextDownTaskInfo> list);
}
