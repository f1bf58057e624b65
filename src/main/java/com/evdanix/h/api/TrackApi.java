/*
 * Declares the Retrofit endpoints for tracking reports: each method sends its map as form-encoded
 * fields to a path relative to the base URL and returns an unstarted Call.
 */
package com.evdanix.h.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TrackApi {

    /**
     * Replies are untyped Call<Object>; callers only tell success from failure.
     */
    @POST("trackReg/add")
    @FormUrlEncoded
    Call<Object> postRegAdd(@FieldMap Map<String, Object> params);

    @POST("trackLogin/add")
    @FormUrlEncoded
    Call<Object> postLoginAdd(@FieldMap Map<String, Object> params);

    @POST("trackVideoDownload/add")
    @FormUrlEncoded
    Call<Object> postVideoDownloadAdd(@FieldMap Map<String, Object> params);

    @POST("trackClassCourseVideoDownload/add")
    @FormUrlEncoded
    Call<Object> postClassCourseVideoDownloadAdd(@FieldMap Map<String, Object> params);

    @POST("trackLookOnlineMaterial/add")
    @FormUrlEncoded
    Call<Object> postMaterialDownloadAdd(@FieldMap Map<String, Object> params);
}
