/*
 * Adapts a response with message, code and data fields to BaseHttpResult. getState, getResInfo and
 * getStateInfo are aliases for code, data and message, while responseCode and getMsg map the
 * numeric code to fixed strings.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

import com.evdanix.ssx.lib_common.http.BaseHttpResult;

public class FlashHttpResult<T> extends BaseHttpResult<T> {

    /**
     * Here -1 means failure; KeTangHttpResult uses -1 for exception, so the two classes read the
     * same number differently.
     */
    public static int STATE_FAILURE = -1;
    public static int STATE_SUCCESS = 0;
    public static int STATE_EXCEPTION = -100;

    private String message;
    private int code;
    private T data;

    public T getResInfo() {
        return data;
    }

    public void setResInfo(T resInfo) {
        this.data = resInfo;
    }

    public int getState() {
        return code;
    }

    public void setState(int state) {
        this.code = state;
    }

    public String getStateInfo() {
        return message;
    }

    public void setStateInfo(String stateInfo) {
        this.message = stateInfo;
    }

    @Override
    public String responseCode() {
        // Only 0 and -1 get their own strings; a code of -100 falls through to "code_unknown" even
        // though getMsg gives it a separate message.
        if (STATE_SUCCESS == code) {
            return "code_success";
        } else if (STATE_FAILURE == code) {
            return "code_error";
        }
        return "code_unknown";
    }

    @Override
    public String getCode() {
        return String.valueOf(code);
    }

    @Override
    public String getMsg() {
        // The text is chosen from the code alone; the server's message field is never consulted
        // here.
        if (STATE_SUCCESS == code) {
            return "成功";
        } else if (STATE_FAILURE == code) {
            return "失败";
        } else if (STATE_EXCEPTION == code) {
            return "异常";
        }
        return "未知错误";
    }

    @Override
    public T getData() {
        return data;
    }
}
