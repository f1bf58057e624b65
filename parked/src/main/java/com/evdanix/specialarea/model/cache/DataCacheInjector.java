package com.evdanix.specialarea.model.cache;

import dagger.Lazy;

public final class DataCacheInjector {
    public static void injectRxCacheProvider(DataCache instance,
            Lazy<io.rx_cache2.a.a_2> rxCacheProvider) {
        instance.rxCacheProvider = rxCacheProvider;
    }
}
