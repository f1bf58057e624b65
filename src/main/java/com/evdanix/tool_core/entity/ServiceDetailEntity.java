package com.evdanix.tool_core.entity;

/**
 * Customer-service entry of a class: whether there is one, its kind and its key (page URL or id).
 */
public class ServiceDetailEntity {

    private int hasService;
    private int serviceType;
    private String serviceKey;

    public int getHasService() {
        return hasService;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getServiceKey() {
        return serviceKey;
    }
}
