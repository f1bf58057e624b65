package com.evdanix.downtool.chat.model;

/**
 * One chat message of a recorded class: its time (ms, as text) and its HTML text.
 */
public class ChatBaseInfo {
    private String time;
    private String msg;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
