/*
 * Implements service lookup by forwarding each request to the service-package locator, which
 * Dagger supplies lazily.
 */
package com.evdanix.specialarea.model;

import com.evdanix.specialarea.model.cache.DataCache;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;

@Singleton
public class ServiceLocatorImpl implements ServiceLocator {

    @Inject
    public Lazy<com.evdanix.specialarea.model.service.ServiceLocator> componentProvider;

    @Inject
    public Lazy<DataCache> cacheProvider;

    @Inject
    public ServiceLocatorImpl() {

    }

    @Override
    public <T> T getService(Class<T> clazz) {
        // The delegate is resolved on the first get of the Lazy, and the cast to T is unchecked.
        return (T) componentProvider.get().getService(clazz);
    }
}
