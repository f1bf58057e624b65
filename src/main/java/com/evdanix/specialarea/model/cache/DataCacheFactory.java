/*
 * Dagger-style factory for DataCache. Each get builds a new instance, whose constructor runs init,
 * and then sets its RxCache provider through DataCacheInjector.
 */
package com.evdanix.specialarea.model.cache;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

public final class DataCacheFactory
        implements Factory<DataCache> {
    private final Provider<io.rx_cache2.internal.RxCache> rxCacheProvider;

    @Override
    public DataCache get() {
        return newInstance();
    }

    public DataCacheFactory(Provider<io.rx_cache2.internal.RxCache> rxCacheProvider) {
        this.rxCacheProvider = rxCacheProvider;
    }

    public DataCache newInstance() {
        DataCache instance = new DataCache();
        // DoubleCheck.lazy calls the RxCache provider on the first get and returns that same
        // object afterwards.
        DataCacheInjector.injectRxCacheProvider(instance, DoubleCheck.lazy(rxCacheProvider));
        return instance;
    }

    public static DataCacheFactory create(Provider<io.rx_cache2.internal.RxCache> rxCacheProvider) {
        return new DataCacheFactory(rxCacheProvider);
    }
}
