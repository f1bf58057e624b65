/*
 * Contract for a download engine: it creates a task from a task id, user id and download type and
 * returns a DownloadState, queues DownTaskItem records, restores state from an Android Bundle, and
 * reports whether a task has finished or the engine is running.
 */
package com.evdanix.download.model;

import android.os.Bundle;

/**
 * 下载初始化
 * 1添加下载任务
 * 2 创建下载任务
 * 3 状态恢复
 * 4 下载是否完成
 * 5下载是否在运行中
 */

public interface DownloadManager {
    DownloadState createTask(int taskId,long userId,int downType);
    void addClassBean(DownTaskItem bean);
    void restoreState(Bundle bundle);
    boolean isFinished(int taskId);
    boolean isRunning();
}
