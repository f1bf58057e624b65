/*
 * Retrofit declarations for the config service: a timestamp fetch, version and parameter-list
 * queries keyed by app type and platform, and a streamed download from any absolute URL.
 */
package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.onlineconfig.bean.Timestamp;
import com.evdanix.onlineconfig.bean.VersionBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface OnlineConfigApi {

    /**
     * Returns an RxJava Observable, so it only works through a client built with an RxJava2 call
     * adapter.
     */
    @POST("duiaApp/getTimestamp")
    Observable<Timestamp> getTimestamp();

    @GET("appBack/getVersion")
    Call<BaseModle<VersionBean>> getVersion(@Query("appType") int appType, @Query("platform") int platform);

    @GET("appBack/getParamList")
    Call<BaseModle<List<ParamListBean>>> getParamList(@Query("appType") int appType, @Query("platform") int platform,
                                                      @Query("time") long time);

    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
