/*
 * Builds and caches one Retrofit client for the three statistics endpoints; each takes a ready
 * JSON body and answers with a ResponseBean. getHttp rebuilds the client when XnTongjiUtils.env no
 * longer matches the env it was built with, so calls made after init go to that env's host.
 */
package com.evdanix.xntongji;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The statistics service: start-up, consult and register tracks, each a JSON body. The host
 * follows the environment given to XnTongjiUtils.init (1 release, 2 rd, 3 test).
 */
public class HttpServer {

    public interface Api {
        @POST("track/startup")
        Call<ResponseBean> startup(@Body RequestBody body);

        @POST("track/consultation")
        Call<ResponseBean> consultation(@Body RequestBody body);

        @POST("track/register")
        Call<ResponseBean> register(@Body RequestBody body);
    }

    private static Api api;
    private static int apiEnv;

    public static synchronized Api getHttp() {
        // Comparing apiEnv with the current env means a changed env gets a fresh client on the
        // next call, built inside the lock.
        if (api == null || apiEnv != XnTongjiUtils.env) {
            apiEnv = XnTongjiUtils.env;
            // 3 picks the test host, 2 the rd host, and any other value (1, or 0) the https
            // release host.
            String host = apiEnv == 3 ? "http://tongji.test.learnhub.example/"
                    : apiEnv == 2 ? "http://tongji.rd.learnhub.example/"
                    : "https://tongji.learnhub.example/";
            api = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
