/*
 * Builds two Retrofit services on first use, keeps them in static fields and reuses them:
 * BannerService on the API host and PageNumService on the web host. Each gets its own OkHttp
 * client with a fresh RequestInspector added before RequestLogInspector, plus Gson conversion;
 * only the banner client registers the RxJava 2 adapter that its Observable methods need. If
 * building throws, the stack trace is printed and whatever was cached before is returned, which is
 * null on a first failure.
 */
package com.example.welcome_banner;

import android.content.Context;

import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.RequestLogInspector;
import com.example.ad_banner.ADBanner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class BannerApi {
    /**
     * Set together by getBannerService; the host is read only when they are built, so a later
     * change of environment does not reach an existing client.
     */
    public static Retrofit retrofit;
    public static BannerService bannerService;
    public static Retrofit pageRetrofit;
    public static PageNumService pageNumService;

    public static BannerService getBannerService(Context context) {
        if (retrofit == null || bannerService == null) {
            try {
                Gson gson = new GsonBuilder().create();
                // Application interceptors run in the order added, so RequestLogInspector receives
                // the request as RequestInspector passes it on.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(createSignInterceptor())
                        .addInterceptor(new RequestLogInspector())
                        .build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(ApiHost.getApiHost(context))
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                bannerService = retrofit.create(BannerService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bannerService;
    }

    /**
     * Same lazy build as getBannerService, but on the web host and without the RxJava adapter,
     * since PageNumService only returns Call.
     */
    public static PageNumService getPageNumService(Context context) {
        if (pageRetrofit == null || pageNumService == null) {
            try {
                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(createSignInterceptor())
                        .addInterceptor(new RequestLogInspector())
                        .build();
                pageRetrofit = new Retrofit.Builder()
                        .baseUrl(ApiHost.getWebHost(context))
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
                pageNumService = pageRetrofit.create(PageNumService.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pageNumService;
    }

    /**
     * Makes a new inspector on each call, so the two clients never share one; the map pairs fixed
     * KEY_ names with request field names, and how they are used is up to RequestInspector.
     */
    public static RequestInspector createSignInterceptor() {
        HashMap<String, String> keyNameMap = new HashMap<>();
        keyNameMap.put("KEY_TOKEN", "signtoken");
        keyNameMap.put("KEY_SIGN", "signature");
        keyNameMap.put("KEY_PLATFORM", "platform");
        keyNameMap.put("KEY_APP_VERSION", "appVersion");
        return new RequestInspector(keyNameMap, "SIGN_SECRET_PLACEHOLDER");
    }

    /**
     * Paths resolve against the API host base URL, and every method sends its arguments as form
     * fields.
     */
    public interface BannerService {
        @FormUrlEncoded
        @POST("common/findAppStartPage")
        Call<BaseModle<WelcomeBanner>> findStartPage(
                @Field("appType") int appType,
                @Field("skuId") int skuId,
                @Field("vip") int vip
        );

        @FormUrlEncoded
        @POST("common/setClickCount")
        Call<BaseModle> setClickCount(
                @Field("id") int id,
                @Field("type") int type);

        @FormUrlEncoded
        @POST("appBanner/findBannerList")
        Observable<BaseModle<List<ADBanner>>> findBannerList(
                @Field("skuId") int skuId,
                @Field("position") int position,
                @Field("vip") int vip
        );

        @FormUrlEncoded
        @POST("appBanner/clickRecord")
        Observable<BaseModle<String>> recordBannerClick(@Field("id") long id);

    }

    /**
     * Resolved against the web host, unlike BannerService.
     */
    public interface PageNumService {
        @FormUrlEncoded
        @POST("appMsg/addPageNum")
        Call<BaseModle> addPageNum(
                @Field("startPageId") int id,
                @Field("type") int type);
    }

}
