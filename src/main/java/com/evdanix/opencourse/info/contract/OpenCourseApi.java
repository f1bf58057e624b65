package com.evdanix.opencourse.info.contract;

import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Open-class detail requests: the class with its teacher and past classes, and booking or
 * cancelling a class (the reply is the new number of bookings).
 */
public interface OpenCourseApi {

    @FormUrlEncoded
    @POST("live/getOpenCourseInfo")
    Observable<BaseModel<OpenCourseInfoEntity>> getOpenCourseInfo(@Field("id") long id, @Field("userId") long userId);

    @FormUrlEncoded
    @POST("live/getSubscribeNum")
    Observable<BaseModel<String>> changeOpenClassNum(@Field("liveCourseId") long liveCourseId,
                                                     @Field("type") int type,
                                                     @Field("userId") long userId);
}
