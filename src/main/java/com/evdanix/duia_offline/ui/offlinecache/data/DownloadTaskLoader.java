/*
 * Fetches unfinished download tasks of one type straight from the TaskInfoRepository singleton.
 */
package com.evdanix.duia_offline.ui.offlinecache.data;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.textdown.utils.TaskInfoRepository;
import com.evdanix.textdown.utils.TextDownManager;

import java.util.List;

public class DownloadTaskLoader {

    public List<TextDownTaskInfo> listTasks(TextDownManager manager, int type) {
        return TaskInfoRepository.getInstance().queryUnfinishedByType(type);
    }
}
