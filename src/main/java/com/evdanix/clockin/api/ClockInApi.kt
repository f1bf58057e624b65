package com.evdanix.clockin.api

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.ClockShare
import com.evdanix.clockin.entity.ClockTimestamp
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *  打卡接口
 */
interface ClockInApi {

    /**
     * 获取服务器时间戳
     */
    @POST("common/getTimestamp")
    fun getClockTimestamp(): Observable<BaseModle<ClockTimestamp>>

    //==========================================打卡记录列表===========================================

    /**
     * 获取打卡记录列表
     */
    @FormUrlEncoded
    @POST("learn-app/punch-card/log")
    fun getPunchCardLog(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Int,
        @Field("month") month: String
    ): Observable<BaseModle<ClockInLog>>

    //=============================================打卡=============================================

    /**
     * 打卡
     */
    @FormUrlEncoded
    @POST("learn-app/punch-card/save")
    fun savePunchCard(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long): Observable<BaseModle<BaseAward>>

    /**
     * 打卡弹窗
     */
    @FormUrlEncoded
    @POST("learn-app/punch-card/pop")
    fun getPunchCardPop(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Int,
        @Field("last") last: Int,
        @Field("backGift") backGift: Int
    ): Observable<BaseModle<ClockDialogInfo>>

    //===========================================打卡奖励===========================================

    /**
     * 打卡奖励列表
     */
    @FormUrlEncoded
    @POST("learn-app/gift/list")
    fun getGiftList(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long): Observable<BaseModle<List<TargetAward>>>

    /**
     * 兑换打卡奖励
     */
    @FormUrlEncoded
    @POST("learn-app/gift/convert")
    fun convertGift(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long,
        @Field("giftId") giftId: Long,
        @Field("mobile") mobile: String,
        @Field("qq") qq: String
    ): Observable<BaseModleNoinfo>

    /**
     *打卡奖励兑换 / 包含收货地址
     */
    @FormUrlEncoded
    @POST("learn-app/gift/convert")
    fun convertGiftWithAddress(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long,
        @Field("giftId") giftId: Long,
        @Field("username") username: String,
        @Field("mobile") mobile: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("area") area: String,
        @Field("address") address: String
    ): Observable<BaseModleNoinfo>

    /**
     * 打卡奖励兑换状态/已兑换返回
     */
    @FormUrlEncoded
    @POST("learn-app/gift/converted")
    fun getConvertedGift(
        @Field("userId") userId: Long,
        @Field("giftId") giftId: Long
    ): Observable<BaseModle<ConvertedAward>>

    /**
     * 打卡已获得奖励
     */
    @FormUrlEncoded
    @POST("learn-app/gift/award")
    fun getGiftAwards(
        @Field("skuId") skuId: Int,
        @Field("userId") userId: Long): Observable<BaseModle<List<AcquiredAward>>>

    /**
     * 按类型获取分享语句配置
     */
    @FormUrlEncoded
    @POST("sentence-config/by-type")
    fun getSentenceConfig(
        @Field("type") type: Int,
        @Field("skuId") skuId: Int
    ): Observable<BaseModle<ClockShare>>

    /**
     * 获取礼品规则
     */
    @FormUrlEncoded
    @POST("learn-app/gift/rules")
    fun getGiftRules(@Field("skuId") skuId: Int): Observable<BaseModle<String>>

}
