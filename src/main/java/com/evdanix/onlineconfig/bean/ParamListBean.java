package com.evdanix.onlineconfig.bean;

/**
 * One online parameter: its name and value.
 */
public class ParamListBean {
    private String paramName;
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public String getParamValue() {
        return paramValue;
    }
}
