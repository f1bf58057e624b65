package com.example.welcome_banner;

/**
 * The banner server's answer: state (0 = success), message and data.
 */
public class BaseModle<T> {
    public int state;
    public String stateInfo;
    public T resInfo;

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
