package com.evdanix.specialarea.model.service;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import dagger.Lazy;
import retrofit2.Retrofit;

/**
 * 网络服务定位器，按类名缓存由Retrofit创建的Service
 */
public class ServiceLocator {

    /**
     * Static, so every ServiceLocator instance shares one cache keyed by canonical class name; the
     * HashMap is only accessed while holding its own lock, so each service is created once.
     */
    private static Map<String, Object> serviceCache = new HashMap<>();

    @Inject
    public ServiceLocator() {
    }

    /**
     * The return type is inferred by the caller and the cast is unchecked, so a mismatched target
     * type fails only where the result is used.
     */
    public <T> T getService(Class<?> clazz) {
        synchronized (serviceCache) {
            Object service = serviceCache.get(clazz.getCanonicalName());
            if (service == null) {
                // Creation goes through createDefaultService, so every cached service is bound to the
                // base URL that AppConfig held at first use.
                service = RetrofitManager.createDefaultService(clazz);
                serviceCache.put(clazz.getCanonicalName(), service);
            }
            return (T) service;
        }
    }

    @Inject
    Lazy<Retrofit> retrofitProvider;


}
