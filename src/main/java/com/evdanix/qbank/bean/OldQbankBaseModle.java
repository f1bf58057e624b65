/*
 * Wraps a payload of type T with an int status, an exception text and an sso_url string, in the
 * older reply shape that uses status where BaseModle uses code. The class only stores these values
 * and applies no checks.
 */
package com.evdanix.qbank.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reply of the older recite (lemma) API.
 */
public class OldQbankBaseModle<T> {
    private int status;
    private T data;
    private String exception;
    private String sso_url;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getSso_url() {
        return sso_url;
    }

    public void setSso_url(String sso_url) {
        this.sso_url = sso_url;
    }
}
