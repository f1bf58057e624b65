/*
 * A Retrofit interface whose methods each POST form-encoded fields to a path relative to the base
 * URL of the Retrofit instance that creates it. Each method returns a cold Observable of the
 * parsed BaseModel reply, so no request is sent until something subscribes.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.ServiceDetailEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Classroom API calls shared by several modules.
 */
public interface RestCoreApi {

    @FormUrlEncoded
    @POST("classService/getServiceDetail")
    Observable<BaseModel<ServiceDetailEntity>> getServiceDetail(@Field("classId") long classId);

    @FormUrlEncoded
    @POST("insurance/getCompensation")
    Observable<BaseModel<String>> getInsuranceCompensation(@Field("id") String compensationId);

    /**
     * Numbers are sent as their decimal text, so userId 42 becomes userId=42 in the form body.
     */
    @FormUrlEncoded
    @POST("task/complete")
    Observable<BaseModel<String>> completeTasks(@Field("userId") long userId, @Field("taskType") int taskType,
                                                @Field("taskId") int taskId);

    @FormUrlEncoded
    @POST("banner/getBanner")
    Observable<BaseModel<List<BannerEntity>>> getBanner(@Field("appType") long appType, @Field("classId") long classId,
                                                        @Field("position") int position, @Field("roleId") int roleId);

    @FormUrlEncoded
    @POST("live/getLivingDateById")
    Observable<BaseModel<com.evdanix.tool_core.entity.OpenClassesEntity>> getLivingDateById(@Field("id") long id);
}
