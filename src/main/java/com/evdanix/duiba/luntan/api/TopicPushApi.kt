/*
 * Declares Retrofit calls, each a form-encoded POST answered as an RxJava Observable of BaseModle:
 * fetching a pushed topic, recording a click on it, and loading textbook-area and banner data.
 */
package com.evdanix.duiba.luntan.api

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.duiabang_core.bean.TextbookAreaInfo
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TopicPushApi {

    /**
     * The pushed topic comes back as a single TopicGeneral.
     */
    @FormUrlEncoded
    @POST("topic/push")
    fun pushTopic(@Field("skuId") skuId :Int,@Field("groupId") groupId: Int): Observable<BaseModle<TopicGeneral>>

    /**
     * Kotlin callers that omit groupId send SkuHelper.GROUP_ID.
     */
    @FormUrlEncoded
    @POST("topic/pushClickRecord")
    fun ClickAdd(@Field("groupId") groupId :Int=SkuHelper.GROUP_ID): Observable<BaseModle<String>>


    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of under the
     * base URL's path.
     */
    @FormUrlEncoded
    @POST("/api/individualStudy/initBookOrPrefectureData")
    fun getTextbookAreaInfo(@Field("userId")userId: Long, @Field("skuId")skuId: Int, @Field("appType")appType: Int)
            : Observable<BaseModle<TextbookAreaInfo>>

    /**
     * 广告位接口
     */
    @FormUrlEncoded
    @POST("appBanner/getAppBanner")
    fun getAppBanner(@Field("skuId") skuId: Long, @Field("appType") appType: Int, @Field("position") position: Int, @Field("platform") platform: Int = 1)
            : Observable<BaseModle<HottestAdvertiseInfo?>>
}
