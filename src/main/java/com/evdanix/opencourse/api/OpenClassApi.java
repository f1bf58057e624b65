/*
 * Retrofit interface for the open-course endpoints. Each call is a form-encoded POST that returns
 * an Observable of a BaseModel wrapping its payload. The today and recent lookups each come in two
 * forms, with and without a userId field, sharing one path. Callers reach these methods through
 * ServiceGenerator.getService, as OpenCourseRequests does.
 */
package com.evdanix.opencourse.api;

import com.evdanix.opencourse.model.ShareContentEntity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OpenClassApi {

    //请求今日上课
    @FormUrlEncoded
    @POST("live/findToday")
    Observable<BaseModel<List<OpenClassesEntity>>> fetchTodayClasses(
            @Field("skuId") int skuId,
            @Field("playType") int playType);

    //请求今日上课
    @FormUrlEncoded
    @POST("live/findToday")
    Observable<BaseModel<List<OpenClassesEntity>>> fetchTodayClassesForUser(
            @Field("skuId") int skuId,
            @Field("playType") int playType,
            @Field("userId") int userId);

    /**
     * Posts to live/getSubscribeNum, and the payload comes back typed as a String, not a number.
     * Here userId is a long, while the ForUser variants take an int.
     */
    @FormUrlEncoded
    @POST("live/getSubscribeNum")
    Observable<BaseModel<String>> fetchSubscribeNum(
            @Field("liveCourseId") long liveCourseId,
            @Field("type") int type,
            @Field("userId") long userId);

    //请求近期上课
    @FormUrlEncoded
    @POST("live/findRecent")
    Observable<BaseModel<List<OpenClassesEntity>>> fetchRecentClasses(@Field("skuId") int skuId, @Field("day") int day);

    //请求近期上课
    @FormUrlEncoded
    @POST("live/findRecent")
    Observable<BaseModel<List<OpenClassesEntity>>> fetchRecentClassesForUser(
            @Field("skuId") int skuId,
            @Field("day") int day,
            @Field("userId") int userId);

    /**
     * 分享文档数据
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    Observable<BaseModel<ShareContentEntity>> fetchShareList(@Field("appType") int appType, @Field("shareTypeId") int shareTypeId);
}
