package com.evdanix.ssx.lib_common.http;

/**
 * A server answer: its code, message and data; responseCode() is "code_success" on success.
 */
public abstract class BaseHttpResult<T> {

    public abstract String responseCode();

    public abstract String getCode();

    public abstract String getMsg();

    public abstract T getData();
}
