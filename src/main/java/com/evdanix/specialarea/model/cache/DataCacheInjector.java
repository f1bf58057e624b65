/*
 * Assigns the lazy RxCache supplier into DataCache's package-private field for the factory.
 */
package com.evdanix.specialarea.model.cache;

import dagger.Lazy;

public final class DataCacheInjector {
    public static void injectRxCacheProvider(DataCache instance,
            Lazy<io.rx_cache2.internal.RxCache> rxCacheProvider) {
        instance.rxCacheProvider = rxCacheProvider;
    }
}
