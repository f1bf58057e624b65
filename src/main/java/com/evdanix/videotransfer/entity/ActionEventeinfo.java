package com.evdanix.videotransfer.entity;

/**
 * Event posted on EventBus when a download action changes the cache lists.
 */
public class ActionEventeinfo {
    private int action;
    private String message;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
