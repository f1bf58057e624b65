/*
 * Generic holder for a reply's state code, message and payload of type T. BaseObserver decides
 * success or failure from the state code.
 */
package com.evdanix.tool_core.net;

/**
 * Server reply envelope: state 0 = success, resInfo the payload, stateInfo the message.
 */
public class BaseModel<T> {

    /**
     * An unset state stays 0, which BaseObserver treats as success.
     */
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }
}
