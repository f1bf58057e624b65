package com.evdanix.specialarea.model.service.api;

import com.evdanix.specialarea.model.bean.ResultBean;
import com.evdanix.specialarea.model.bean.SpecialUserBean;
import com.evdanix.specialarea.model.bean.UserSign;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户Api
 */
public interface UserApi {

    /**
     * 获取专区用户信息
     */
    @POST("area/userDate")
    @FormUrlEncoded
    Observable<ResultBean<SpecialUserBean>> userDate(@Field("userId") long userId, @Field("areaId") long areaId);

    /**
     * 签到
     */
    @POST("area/signIn")
    @FormUrlEncoded
    Observable<ResultBean<UserSign>> signIn(@Field("userId") long userId, @Field("areaId") long areaId);

    /**
     * 获取我之后的排名
     */
    @POST("area/myRankAfter")
    @FormUrlEncoded
    Observable<ResultBean<List<String>>> myRankAfter(@Field("userId") long userId, @Field("areaId") long areaId);
}
