package com.evdanix.puwmanager.newuserwelfare.bean;

/**
 * Answer of the welfare server: state (0 = success), message and data.
 */
public class BaseModle<T> {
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
}
