/*
 * Builds Retrofit service proxies and keeps one Retrofit per base URL string. All of them share a
 * single lazily built OkHttpClient. Each named getter reads its base URL from ApiUrls on every
 * call, then goes through getCustomService. That method checks the cache, builds a Retrofit on a
 * miss and creates the proxy. Both the cache and the client getter are synchronized on the class.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.ApiUrls;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services per base URL (one Retrofit per URL, kept).
 */
public class ServiceGenerator {

    /**
     * Matched by exact string, so URLs differing only in a trailing character get separate
     * Retrofits.
     */
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();
    private static OkHttpClient client;

    /**
     * Built on first use and shared by all Retrofits, so they share its connection pool. Connect
     * timeout is 15 s; read and write timeouts are 20 s.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    public static synchronized <S> S getCustomService(String baseUrl, Class<S> serviceClass) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            // Retrofit rejects a base URL that does not end in "/". A failed build throws before
            // anything is cached.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        // Each call makes a new proxy from the cached Retrofit.
        return retrofit.create(serviceClass);
    }

    /** Classroom API. */
    public static <S> S getService(Class<S> serviceClass) {
        // Re-reads the URL on every call. If ApiUrls starts returning another URL, a new Retrofit
        // is built and the old one stays cached.
        return getCustomService(ApiUrls.getKetangApiUrl(), serviceClass);
    }

    public static <S> S getBBSService(Class<S> serviceClass) {
        return getCustomService(ApiUrls.getClassBbsUrl(), serviceClass);
    }

    public static <S> S getAIService(Class<S> serviceClass) {
        return getCustomService(ApiUrls.getAiApiUrl(), serviceClass);
    }

    public static <S> S getAIQbankService(Class<S> serviceClass) {
        return getCustomService(ApiUrls.getAiRoutingUrl(), serviceClass);
    }

    public static <S> S getAlwaysReleaseService(Class<S> serviceClass) {
        return getCustomService(ApiUrls.getDefaultKetangUrl(), serviceClass);
    }

    public static <S> S getWeChatApiService(Class<S> serviceClass) {
        return getCustomService(ApiUrls.getWeixinApiUrl(), serviceClass);
    }

    public static <S> S getOldService(Class<S> serviceClass) {
        return getCustomService(ApiUrls.getApiBaseUrl(), serviceClass);
    }
}
