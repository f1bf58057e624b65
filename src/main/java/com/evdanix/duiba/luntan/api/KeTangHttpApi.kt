package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.sendtopic.entity.getUserInfo
import com.evdanix.duiba.luntan.sendtopic.entity.getVerifyCode
import com.evdanix.duiba.luntan.voiceplay.entity.CommandShareInfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *   描述：课堂 接口
 *
 */
interface KeTangHttpApi {
    /**
     *
     * @description 获取用户详情
     */
    @FormUrlEncoded
    @POST("/users/getUserInfo")
    fun getUserInfo(@Field("userId") userId: Int): Observable<BaseModle<getUserInfo>>

    /**
     *
     * @description 更新用户详情
     */
    @FormUrlEncoded
    @POST("/users/updateUserInfo")
    fun updateUserInfo(
        @Field("userId") userId: Int,
        @Field("mobileConfirm") mobileConfirm: Int
    ): Observable<BaseModle<String>>

    /**
     *
     * @description 发送验证码
     */
    @FormUrlEncoded
    @POST("/phone/sendVerifyCode")
    fun sendVerifyCode(
        @Field("phone") phone: String, @Field("sendType") sendType: Int,
        @Field("verifyCodeType") verifyCodeType: Int
    ): Observable<BaseModle<getVerifyCode>>

    /**
     *
     * @description 校验验证码是否正确
     */
    @FormUrlEncoded
    @POST("/phone/checkVerifyCode")
    fun checkVerifyCode(
        @Field("phone") phone: String, @Field("code") code: String,
        @Field("verifyCodeType") verifyCodeType: Int
    ): Observable<BaseModleNoinfo>

    /**
     *
     * @description 获取通用分享
     */
    @FormUrlEncoded
    @POST("/appShare/findCommonShareList")
    fun getShareList(
        @Field("appType") appType: Int,
        @Field("shareTypeId") shareTypeId: Int
    ): Observable<BaseModle<CommandShareInfo>>

}
