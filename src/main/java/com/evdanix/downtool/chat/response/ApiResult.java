/*
 * Generic reply envelope with an int code and typed data; CODE_SUCCESS has no initializer, so it
 * equals 0.
 */
package com.evdanix.downtool.chat.response;

/**
 * 请求Api的返回结果json的基类
 */
public class ApiResult<T> {
    public static int CODE_PENDING = 1;
    public static int CODE_SUCCESS;
    public static int CODE_FAILED = -1;

    private int code;
    private T data;

    public T getData() {
        return data;
    }
    public int getCode() {
        return code;
    }
}
