package com.evdanix.download.model;

/**
 * State of one created download task: its id and status code.
 */
public class DownloadState {
    private int taskId;
    private int status;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
