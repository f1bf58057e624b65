/*
 * Builds and caches a Retrofit client for the new-user welfare endpoint and resolves image URLs,
 * both chosen by an environment name read from shared preferences, with "release" as the default.
 * getApi rebuilds the static retrofit and api pair when either is missing or the cached base URL
 * differs from the one for the requested environment. So switching environments swaps the client
 * on the next call. The names "release", "test" and "rdtest" each map to a host, and any other
 * name falls back to the release host.
 */
package com.evdanix.puwmanager;

import android.content.Context;

import com.evdanix.library.util.SharedPreferencesUtil;
import com.evdanix.puwmanager.newuserwelfare.bean.BaseModle;
import com.evdanix.puwmanager.newuserwelfare.bean.NewUserWelfare;
import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.RequestLogInspector;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class WelfareApi {
    /**
     * Service and client are replaced together by getApi and shared across the process.
     */
    public static WelfareService api;
    public static Retrofit retrofit;

    public static String getApiEnv(Context context) {
        // Reads the key puwManagerApiEnv on every call, so a changed setting applies at once.
        return SharedPreferencesUtil.getString(context, "puwManagerApiEnv", "release");
    }

    public static WelfareService getApi(String env) {
        // The cached client is reused only when its base URL string equals the one for env.
        if (retrofit == null || api == null || !retrofit.baseUrl().toString().equals(getBaseUrl(env))) {
            try {
                Gson gson = new GsonBuilder()
                        .create();
                // Application interceptors run in the order they are added; the Stetho one is a
                // network interceptor and sees the request as sent.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addNetworkInterceptor(new StethoInterceptor())
                        .addInterceptor(new RequestInspector())
                        .addInterceptor(new RequestLogInspector())
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(getBaseUrl(env))
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                api = retrofit.create(WelfareService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return api;
    }

    /**
     * Form-encoded POST of skuId and appType that returns a Call wrapping a BaseModle of a
     * NewUserWelfare list.
     */
    public interface WelfareService {

        /**
         * 获取新手福利奖励数据
         */
        @FormUrlEncoded
        @POST("/duiaApp/beginnerWelfare")
        Call<BaseModle<List<NewUserWelfare>>> getBeginnerWelfare(@Field("skuId") int skuId, @Field("appType") int appType);

    }

    public static String getBaseUrl(String env) {
        // env must be non-null because equals is called on it.
        String url = "http://api.platform.example/";
        if (env.equals("release")) {
            url = "http://api.platform.example/";
        } else if (env.equals("test")) {
            url = "http://api.test.platform.example/";
        } else if (env.equals("rdtest")) {
            url = "http://api.rd.platform.example/";
        }
        return url;
    }

    private static String getImageBaseUrl(String env) {
        String url = "http://tu.platform.example/";
        if (env.equals("release")) {
            url = "http://tu.platform.example/";
        } else if (env.equals("test")) {
            url = "http://tu.test.platform.example/";
        } else if (env.equals("rdtest")) {
            url = "http://tu.rd.platform.example/";
        }
        return url;
    }

    public static String getUrl(Context context, String urlTail) {
        String env = getApiEnv(context);
        return resolveUrl(context, urlTail, env);
    }


    public static String resolveUrl(Context context, String urlTail, String env) {
        // Tails that start with "http", which includes "https", are returned unchanged; others are
        // appended to the image base URL, so "a.png" with env "test" gets the test image host in
        // front.
        if (urlTail.startsWith("http")) {
            return urlTail;
        } else {
            return getImageBaseUrl(env) + urlTail;
        }
    }


}
