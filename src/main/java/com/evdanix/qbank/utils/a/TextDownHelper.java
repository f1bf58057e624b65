/*
 * Wraps the text download library in static methods. Tasks are added, deleted, paused or reloaded
 * through TextDownManager. The in-progress and finished lists are read from their stores and
 * posted as JSON strings on LiveEventBus channels for any listening screen.
 */
package com.evdanix.qbank.utils.a;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TaskInfoRepository;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.google.gson.Gson;

import java.util.List;

/**
 * Description: 下载工具类
 */

public class TextDownHelper {

    /**
     * 加入下载
     */
    public static void startDownload(TextDownTaskInfo task) {
        TextDownManager.getInstance().addTask(task);
    }

    /**
     * 删除一个下载任务
     */
    public static void removeDownload(TextDownTaskInfo task) {
        // Deletion goes through the batch API with a one-element list.
        TextDownManager.getInstance().deleteTasks(java.util.Collections.singletonList(task));
    }

    /**
     * 全部开始或者全部暂停
     */
    public static void toggleAllDownloads(boolean isStart) {
        // Starting everything is done by reloading the manager, while pausing calls pauseAll.
        if (isStart) {
            TextDownManager.getInstance().reload();
        } else {
            TextDownManager.getInstance().pauseAll();
        }
    }

    public static void postDownloadingList() {
        List<TextDownTaskInfo> list = TaskInfoRepository.getInstance().queryAll();
        // Posts the whole task list as one JSON array string, so listeners must parse it back. The
        // channel key must match the subscriber's key exactly.
        com.jeremyliao.liveeventbus.LiveEventBus.get("LiveEventBus-getDownlondingList-result").post(new Gson().toJson(list));
    }

    public static void postDownloadedList() {
        List<TextDownBean> list = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().loadAll();
        com.jeremyliao.liveeventbus.LiveEventBus.get("LiveEventBus-getDownlondList-result").post(new Gson().toJson(list));
    }

    public static void addTasks(List<TextDownTaskInfo> toDownloads) {
        // Adds tasks one by one, in list order.
        for (TextDownTaskInfo task : toDownloads) {
            TextDownManager.getInstance().addTask(task);
        }
    }

    public static void deleteDownloaded(List<TextDownBean> list) {
        // Deletes the given records in one database transaction directly through the DAO, without
        // going through TextDownManager.
        DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao().deleteInTx(list);
    }
}
