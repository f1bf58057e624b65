/*
 * Builds ServiceLocatorImpl instances in the shape of a Dagger factory. Each get constructs a new
 * object and then sets its two Lazy fields through ServiceLocatorInjector.
 */
package com.evdanix.specialarea.model;

import com.evdanix.specialarea.model.cache.DataCache;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class ServiceLocatorImplFactory
        implements Factory<ServiceLocatorImpl> {
    private final Provider<com.evdanix.specialarea.model.service.ServiceLocator> componentProvider;

    private final Provider<DataCache> cacheProvider;

    @Override
    public ServiceLocatorImpl get() {
        return newInstance();
    }

    public ServiceLocatorImplFactory(
            Provider<com.evdanix.specialarea.model.service.ServiceLocator> componentProvider,
            Provider<DataCache> cacheProvider) {
        this.componentProvider = componentProvider;
        this.cacheProvider = cacheProvider;
    }

    public ServiceLocatorImpl newInstance() {
        // Both injected fields stay null until the two inject calls below, so the instance is
        // handed out only after they run.
        ServiceLocatorImpl instance = new ServiceLocatorImpl();
        // DoubleCheck.lazy wraps the provider so that the first get calls it and later gets return
        // that same object.
        ServiceLocatorInjector.injectComponentProvider(instance, DoubleCheck.lazy(componentProvider));
        ServiceLocatorInjector.injectCacheProvider(instance, DoubleCheck.lazy(cacheProvider));
        return instance;
    }

    public static ServiceLocatorImplFactory create(
            Provider<com.evdanix.specialarea.model.service.ServiceLocator> componentProvider,
            Provider<DataCache> cacheProvider) {
        return new ServiceLocatorImplFactory(componentProvider, cacheProvider);
    }
}
