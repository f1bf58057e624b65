/*
 * Declares the singleton network and cache bindings: an OkHttpClient and a Retrofit built from
 * their own builder bindings, and an RxCache persisted under a named subdirectory of the
 * Application's cache directory. Each method is @Singleton, so a component holding this module
 * creates each object once.
 */
package com.evdanix.specialarea.di.module;

import android.app.Application;

import com.evdanix.signature.RequestInspector;

import dagger.Provides;

import io.rx_cache2.internal.RxCache;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetworkModule {
    @Provides
    @Singleton
    public OkHttpClient provideHttpClient(OkHttpClient.Builder builder) {
        // Each timeout is 10 seconds, so a call that waits longer than that to connect, read or
        // write fails. RequestInspector is added as an application interceptor and runs on each
        // request.
        return builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestInspector())
                .build();
    }

    @Provides
    @Singleton
    public OkHttpClient.Builder provideHttpClientBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        return builder
                .baseUrl("https://api.heweather.com/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client).build();
    }

    @Provides
    @Singleton
    public Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    /**
     * With useExpiredDataIfLoaderNotAvailable(true), cached data past its lifetime is still
     * returned when the loader cannot supply fresh data.
     */
    @Provides
    @Singleton
    public RxCache provideRxCache(Application application, @Named("rxcache") File cacheDirectory) {
        RxCache.Builder rxCacheBuilder = new RxCache.Builder();
        return rxCacheBuilder
                .useExpiredDataIfLoaderNotAvailable(true)
                .persistence(cacheDirectory, new io.victoralbertos.jolyglot.GsonSpeaker());
    }

    @Provides @Named("rxcache") @Singleton File provideRxCacheDirectory(
            File cacheDirectory) {
        File rxCacheDirectory = new File(cacheDirectory, "RxCache");
        if (!rxCacheDirectory.exists())
            rxCacheDirectory.mkdirs();
        return rxCacheDirectory;
    }

    @Provides @Singleton File provideCacheDirectory(Application application) {
        return application.getCacheDir();
    }
}
