/*
 * Holder for one download task. The constructor sets every field and puts an empty string in
 * remark, so remark starts as empty text rather than null. Only the task id and the enabled flag
 * have accessors, so the other values cannot be read back through this class.
 */
package com.evdanix.download.model;

public class DownloadTask
{

    private int taskId;
    private String url;
    private int priority;
    /**
     * 名字
     */
    private String name;
    /**
     * 本地路径
     */
    private String localPath;
    /**
     * 是否支持下载
     */
    private boolean enabled;
    /**
     * 备注
     */
    private String remark;

    public DownloadTask(int taskId, String url, int priority, String name, String localPath, boolean enabled) {
        this.taskId = taskId;
        this.url = url;
        this.priority = priority;
        this.name = name;
        this.localPath = localPath;
        this.enabled = enabled;
        // Remark starts as an empty string rather than null.
        this.remark="";
    }

    public int getTaskId() {
        return taskId;
    }
    public boolean isEnabled(){
        return this.enabled;
    }


}
