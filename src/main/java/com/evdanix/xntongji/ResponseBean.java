/*
 * Gson fills state and stateInfo from the answer; the tracks in XnTongjiCall discard it.
 */
package com.evdanix.xntongji;

/**
 * The statistics server's answer.
 */
public class ResponseBean {
    private int state;
    private String stateInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }
}
