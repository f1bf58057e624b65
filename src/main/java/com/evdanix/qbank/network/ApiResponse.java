package com.evdanix.qbank.network;

/**
 * What a question-bank request delivers to a screen: state 2 = loading, 1 = success, 0 = failed;
 * code = 1 on success, the server's code on a refused request (550 maintenance, 552 no
 * permission), 0 on a network failure; msg, data and the error of a failed transport.
 */
public class ApiResponse<T> {
    public static final int STATE_FAILED = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_LOADING = 2;

    public int state;
    public int code;
    public String msg;
    public T data;
    public Throwable error;

    public ApiResponse(int state, String msg) {
        this.state = state;
        this.code = state;
        this.msg = msg;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public int code() {
        return code;
    }

    public T getData() {
        return data;
    }

    public T data() {
        return data;
    }
}
