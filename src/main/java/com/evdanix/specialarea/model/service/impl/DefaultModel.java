/*
 * A model with no methods of its own beyond BaseModel2's locator and cache.
 */
package com.evdanix.specialarea.model.service.impl;

import com.evdanix.specialarea.model.ServiceLocator;

public class DefaultModel extends BaseModel2 {

    public DefaultModel(ServiceLocator serviceLocator) {
        super(serviceLocator);
    }
}
