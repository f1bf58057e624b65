/*
 * Creates Retrofit service proxies for any base URL, all on one OkHttp client with 15-second
 * connect and read timeouts, with RxJava 2 return types.
 */
package com.evdanix.ssx.lib_common.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the ssx module on one shared OkHttp client.
 */
public class RetrofitClient {

    private static final RetrofitClient INSTANCE = new RetrofitClient();

    /**
     * One client shared by every service, so they all use the same connection pool and timeouts.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new Retrofit on each call. Retrofit rejects a base URL whose path does not end in
     * '/'.
     */
    public <T> T create(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
