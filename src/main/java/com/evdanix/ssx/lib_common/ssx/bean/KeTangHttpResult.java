/*
 * Adapts a response with stateInfo, state and resInfo fields to BaseHttpResult. getData returns
 * resInfo, getCode returns the state as text, and responseCode and getMsg map the state to fixed
 * strings.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.ssx.lib_common.http.BaseHttpResult;

public class KeTangHttpResult<T> extends BaseHttpResult<T> {

    /**
     * Unlike FlashHttpResult, failure is 1 and exception is -1, so a state of -1 reads as
     * "code_unknown" from responseCode but gets the exception message from getMsg.
     */
    public static int STATE_FAILURE = 1;
    public static int STATE_SUCCESS = 0;
    public static int STATE_EXCEPTION = -1;

    private String stateInfo;
    private int state;
    private T resInfo;

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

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

    @Override
    public String responseCode() {
        // Any state other than 0 or 1, such as 5, yields "code_unknown".
        if (STATE_SUCCESS == state) {
            return "code_success";
        } else if (STATE_FAILURE == state) {
            return "code_error";
        }
        return "code_unknown";
    }

    @Override
    public String getCode() {
        // Returns the number as a string, so state 0 becomes "0".
        return String.valueOf(state);
    }

    @Override
    public String getMsg() {
        if (STATE_SUCCESS == state) {
            return "成功";
        } else if (STATE_FAILURE == state) {
            return "失败";
        } else if (STATE_EXCEPTION == state) {
            return "异常";
        }
        return "未知错误";
    }

    @Override
    public T getData() {
        return resInfo;
    }
}
