/*
 * A download notice posted on the EventBus: an int type tells what happened, with a task list and,
 * when it is set, the single task involved.
 */
package com.evdanix.textdown.download.courseware;

import java.util.List;

public class DownloadEvent {
    List<TextDownTaskInfo> tasks;
    TextDownTaskInfo task;

    public List<TextDownTaskInfo> getTasks() {
        return tasks;
    }

    public void setTasks(List<TextDownTaskInfo> tasks) {
        this.tasks = tasks;
    }

    public TextDownTaskInfo getTask() {
        return task;
    }

    public void setTask(TextDownTaskInfo task) {
        this.task = task;
    }


    /**
     * Values the manager posts: 0 task completed, 1 task resumed, 2 task paused, 3 tasks deleted,
     * 4 tasks set back to waiting, 5 running tasks stopped.
     */
    int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
