/*
 * Builds a new GsChatApi proxy on each call, under a class-wide lock. It uses an OkHttp client
 * with a RequestInspector interceptor, Gson conversion, and a base URL made of the package-static
 * baseUrl followed by the given path. Nothing is cached between calls.
 */
package com.evdanix.downtool.chat.api;

import com.evdanix.signature.RequestInspector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api请求Service的生成类
 */
public class ApiServiceFactory {
    static String baseUrl;
    public static GsChatApi createService(String path) {
        synchronized (ApiServiceFactory.class) {
            OkHttpClient client = new OkHttpClient.Builder()
                   .addInterceptor(new RequestInspector()).build();

            final Gson gson = new GsonBuilder().create();

            // Retrofit rejects a base URL that does not end in a slash, so baseUrl plus path must
            // end in one, as appMsg/ does.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + path)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .build();
            return retrofit.create(GsChatApi.class);
        }
    }
}
