/*
 * Declares two book-mail form posts returning RxJava Observables of ResultBean: one reads a user's
 * mailing info for an area, the other closes a mailing by its id; both paths resolve relative to
 * the base URL.
 */
package com.evdanix.specialarea.model.service.api;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.UserLogsticsBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BookMailApi {

    /**
     * 获取用户图书邮寄信息
     */
    @POST("area/getUserBookMail")
    @FormUrlEncoded
    Observable<ResultBean<UserLogsticsBean>> getUserBookMail(@Field("userId") long userId, @Field("areaId") long areaId);

    /**
     * 关闭图书邮寄
     */
    @POST("area/closeBookMail")
    @FormUrlEncoded
    Observable<ResultBean<String>> closeBookMail(@Field("mailId") long mailId);
}
