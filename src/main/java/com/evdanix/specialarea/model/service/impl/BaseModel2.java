/*
 * Base for the models: holds the ServiceLocator passed in and gives each model instance its own
 * new DataCache object for subclasses.
 */
package com.evdanix.specialarea.model.service.impl;

import com.evdanix.specialarea.model.ServiceLocator;
import com.evdanix.specialarea.model.cache.DataCache;

import javax.inject.Inject;

/**
 * 模型基类
 */
public class BaseModel2 {

    protected ServiceLocator serviceLocator;
    protected DataCache dataCache;

    @Inject
    public BaseModel2(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
        dataCache = new DataCache();
    }
}
