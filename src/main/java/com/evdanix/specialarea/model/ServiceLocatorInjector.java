/*
 * Field-injection helpers that assign Lazy providers straight into ServiceLocatorImpl's public
 * fields; the factory calls both right after construction.
 */
package com.evdanix.specialarea.model;

import com.evdanix.specialarea.model.cache.DataCache;

import dagger.Lazy;

public final class ServiceLocatorInjector {
    public static void injectComponentProvider(ServiceLocatorImpl instance,
            Lazy<com.evdanix.specialarea.model.service.ServiceLocator> componentProvider) {
        instance.componentProvider = componentProvider;
    }

    public static void injectCacheProvider(ServiceLocatorImpl instance,
            Lazy<DataCache> cacheProvider) {
        instance.cacheProvider = cacheProvider;
    }
}
