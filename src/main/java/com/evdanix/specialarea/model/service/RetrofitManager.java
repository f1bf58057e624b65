/*
 * Builds Retrofit service proxies that share one OkHttp setup: createService looks up or builds a
 * Retrofit for a base URL, and buildClient supplies the client with request inspection, logging
 * and timeouts. Retrofit instances are cached by exact base URL string while the class lock is
 * held, so concurrent first calls for one URL build it once. createDefaultService is the entry
 * point that uses the configured base URL.
 */
package com.evdanix.specialarea.model.service;

import com.evdanix.signature.RequestInspector;
import com.evdanix.specialarea.config.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理器
 */
public class RetrofitManager {

    /**
     * 持有baseUrl与Retrofit实例的映射关系
     */
    private static Map<String, Retrofit> retrofitCache = new HashMap<>();

    public static <T> T createService(String baseUrl, Class<T> service) {
        synchronized (RetrofitManager.class) {
            // The key is the exact string, so two spellings of the same address get separate
            // Retrofit instances, each with its own client.
            Retrofit retrofit = retrofitCache.get(baseUrl);
            if (retrofit == null) {
                retrofit = buildRetrofit(baseUrl);
                retrofitCache.put(baseUrl, retrofit);
            }
            // retrofit.create runs on every call, so callers that want one proxy per interface
            // keep it themselves.
            return retrofit.create(service);
        }
    }

    /**
     * 根据baseUrl构建Retrofit
     */
    private static Retrofit buildRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(RetrofitManager.buildClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * 创建OkHttpClient实例
     *
     * @return OkHttpClient实例
     */
    public static OkHttpClient buildClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies for every call made through these
        // clients, in the test and rdtest environments only.
        String env = AppConfig.getInstance().getEnv();
        loggingInterceptor.setLevel("test".equals(env) || "rdtest".equals(env)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in the order they are added, so the log shows each request
        // after RequestInspector has handled it.
        return new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)    //链接超时5秒
                .readTimeout(5, TimeUnit.SECONDS)   //读取超时5秒
                .addInterceptor(new RequestInspector())
                .addInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * 创建服务
     */
    public static <T> T createDefaultService(Class<T> service) {
        return RetrofitManager.createService(AppConfig.getInstance().getBaseUrl(), service);
    }
}
