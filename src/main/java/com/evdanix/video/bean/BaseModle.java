/*
 * Generic wrapper for one API reply: it pairs a status code and message with a payload whose type
 * T the caller chooses, such as BaseModle<ConsultBean>. It only stores the values and never checks
 * state against resInfo.
 */
package com.evdanix.video.bean;

/**
 * Reply of the video APIs: state 0 = success, stateInfo = message, resInfo = payload.
 */
public class BaseModle<T> {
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
