/*
 * Builds Retrofit instances of the config API for three uses: a parameter client with no call
 * adapter, a main client that runs requests through a shared RequestInspector interceptor, and a
 * download client with longer timeouts. The first two are created lazily on first use and then
 * reused. Their base URLs are chosen from EnvironmentConfig.environment at creation time, so later
 * changes to that value do not reach clients already built. The plain client is rebuilt on every
 * call.
 */
package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.config.EnvironmentConfig;
import com.evdanix.signature.RequestInspector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OnlineConfigClients {

    private static Retrofit paramRetrofit;
    private static Retrofit apiRetrofit;
    private static Retrofit plainRetrofit;

    /**
     * Created on first request by getRequestInspector and then shared by the main client.
     */
    private static RequestInspector requestInspector;

    public static RequestInspector getRequestInspector() {
        if (requestInspector == null) {
            // Pairs each KEY_ name with a request parameter name; the map and a fixed string go to
            // the RequestInspector constructor.
            HashMap<String, String> map = new HashMap<>();
            map.put("KEY_TOKEN", "signtoken");
            map.put("KEY_SIGN", "signature");
            map.put("KEY_PLATFORM", "platform");
            map.put("KEY_APP_VERSION", "appVersion");
            requestInspector = new RequestInspector(map, "YOUR_SIGN_SECRET");
        }
        return requestInspector;
    }

    /**
     * Has no RxJava2 call adapter, so through this instance only getVersion and getParamList,
     * which return Call, can be used; the Observable methods fail when invoked.
     */
    public static OnlineConfigApi getParamApi() {
        if (paramRetrofit == null) {
            Gson gson = new GsonBuilder()
                    .create();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            paramRetrofit = new Retrofit.Builder()
                    //设置服务器路径
                    .baseUrl(getParamBaseUrl())
                    //添加自己定义的okHttpClient
                    .client(okHttpClient)
                    //添加转化库，默认是Gson
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return paramRetrofit.create(OnlineConfigApi.class);
    }

    private static String getParamBaseUrl() {
        String base_url = new String();
        // Environment 1 is test, 2 is rd and 3 is production; any other value returns an empty
        // string.
        switch (EnvironmentConfig.environment) {
            case 1: // 测试环境
                base_url = "http://param.test.config-service.example/";
                break;
            case 2: // rd 环境
                base_url = "http://param.rd.config-service.example/";
                break;
            case 3: // 正式环境
                base_url = "http://param.config-service.example/";
                break;
        }
        return base_url;
    }

    public static OnlineConfigApi getMainApi() {
        if (apiRetrofit == null) {
            Gson gson = new GsonBuilder().create();
            // Every request on this client passes through the inspector as an application
            // interceptor, and connection setup times out after 30 seconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(getRequestInspector())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
            apiRetrofit = new Retrofit.Builder()
                    .baseUrl(getApiBaseUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return apiRetrofit.create(OnlineConfigApi.class);
    }

    private static String getApiBaseUrl() {
        String base_url = new String();
        switch (EnvironmentConfig.environment) {
            case 1: // 测试环境
                base_url = "http://api.test.config-service.example/";
                break;
            case 2: // rd 环境
                base_url = "http://api.rd.config-service.example/";
                break;
            case 3: // 正式环境
                base_url = "https://api.config-service.example/";
                break;
        }
        return base_url;
    }


    /**
     * Holds the class lock while building, so concurrent callers build one at a time; each call
     * makes a new OkHttp client and returns a new service instance.
     */
    public static OnlineConfigApi getPlainApi() {
        synchronized (OnlineConfigClients.class) {
            Gson gson = new GsonBuilder().create();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60 * 1, TimeUnit.SECONDS)
                    .readTimeout(60 * 1, TimeUnit.SECONDS)
                    .writeTimeout(60 * 1, TimeUnit.SECONDS).build();
            plainRetrofit = new Retrofit.Builder()
                    .baseUrl("http://api.config-service.example/")
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return plainRetrofit.create(OnlineConfigApi.class);
        }
    }
}
