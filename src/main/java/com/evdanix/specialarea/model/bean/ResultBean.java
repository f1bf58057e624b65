package com.evdanix.specialarea.model.bean;

/**
 * The special-area server's answer: state (0 = success), message and data.
 */
public class ResultBean<T> {
    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }
}
