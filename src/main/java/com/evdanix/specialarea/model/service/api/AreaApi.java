/*
 * Declares the area endpoints as Retrofit form posts, each returning an RxJava Observable of a
 * ResultBean; every parameter is sent as a form field, with longs and ints written as decimal
 * text.
 */
package com.evdanix.specialarea.model.service.api;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialCompareBean;
import com.evdanix.specialarea.model.bean.SpecialLearnCalendarBean;
import com.evdanix.specialarea.model.bean.SpecialVideoAndQuestionBean;
import com.evdanix.specialarea.model.bean.UserSpecialArea;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 专区Api
 */
public interface AreaApi {

    /**
     * 获取用户专区信息
     *
     * @param userId  The user id.
     * @param appType the app type
     */
    @FormUrlEncoded
    @POST("/area/getUserArea")
    Observable<ResultBean<UserSpecialArea>> getUserArea(
            @Field("userId") long userId, @Field("appType") int appType);

    /**
     * getUserArea's path starts with a slash and so resolves from the host root, while this
     * relative path is appended to the base URL's path; a base URL ending in api/ gives
     * api/area/dataCompare.
     */
    @POST("area/dataCompare")
    @FormUrlEncoded
    Observable<ResultBean<SpecialCompareBean>> dataCompare(
            @Field("userId") long userId,
            @Field("areaId") long areaId);

    @POST("area/learnCalendar")
    @FormUrlEncoded
    Observable<ResultBean<List<SpecialLearnCalendarBean>>> learnCalendar(@Field("userId") long userId, @Field("areaId") long areaId,
                                                                         @Field("startDate") long startDate, @Field("endDate") long endDate);

    @POST("area/getAreaResource")
    @FormUrlEncoded
    Observable<ResultBean<SpecialVideoAndQuestionBean>> getAreaResource(@Field("userId") long userId, @Field("areaId") long areaId);
}
