/*
 * Retrofit service for the courses tab. Each method posts a form-encoded body, built from its
 * @Field arguments, to a path relative to the base URL, and returns an RxJava Observable of the
 * server's BaseModel envelope. Retrofit issues the request each time the Observable is subscribed
 * to.
 */
package com.android.duia.courses.net

import com.android.duia.courses.model.BannerBean
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.GoodsDetail
import com.android.duia.courses.model.PayResultBean
import com.android.duia.courses.model.PublicClassBean
import com.android.duia.flash.model.BaseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The ketang endpoints the courses tab reads: public classes, subscribe counts, banners, goods by
 * course type, and the free-enrol chain (commodity detail, direct payment, class fetch).
 */
interface CoursesApi {

    /**
     * Sends the same three fields as getTodayPublicClass, to a different path.
     */
    @FormUrlEncoded
    @POST("live/findRecent")
    fun getMainPagePublicClassRecent(@Field("skuId") skuId: Int, @Field("day") day: Int,
                                     @Field("userId") userId: Int): Observable<BaseModel<ArrayList<PublicClassBean>>>

    @FormUrlEncoded
    @POST("live/findToday")
    fun getTodayPublicClass(@Field("skuId") skuId: Int, @Field("day") day: Int,
                            @Field("userId") userId: Int): Observable<BaseModel<ArrayList<PublicClassBean>>>

    /**
     * Unlike the list calls, the ids here are Long, and the value called classOrLive goes out
     * under the field name type.
     */
    @FormUrlEncoded
    @POST("live/getSubscribeNum")
    fun getSubscribeNum(@Field("liveCourseId") liveId: Long, @Field("type") classOrLive: Int,
                        @Field("userId") userId: Long): Observable<BaseModel<Int>>

    @FormUrlEncoded
    @POST("appBanner/findBannerList")
    fun getBannerList(@Field("appType") appType: Int, @Field("skuId") skuId: Int,
                      @Field("position") position: Int, @Field("platform") platform: Int): Observable<BaseModel<ArrayList<BannerBean>>>

    @FormUrlEncoded
    @POST("commodity/commodityListByCourseType")
    fun getGoodsListByType(@Field("skuId") skuId: Int, @Field("courseType") courseType: Int): Observable<BaseModel<ArrayList<GoodsBean>>>

    @FormUrlEncoded
    @POST("commodity/commodityDetail")
    fun commodityDetail(@Field("comId") comId: Int): Observable<BaseModel<GoodsDetail>>

    @FormUrlEncoded
    @POST("order/payDirectly")
    fun payDirectly(@Field("userId") userId: String, @Field("comId") comId: Int,
                    @Field("couponId") couponId: String, @Field("integral") integral: Int,
                    @Field("address") address: String?, @Field("token") token: String?,
                    @Field("receiver") receiver: String?, @Field("mobile") mobile: String?,
                    @Field("province") province: String?, @Field("city") city: String?,
                    @Field("district") district: String?, @Field("remark") remark: String?,
                    @Field("payType") payType: Int, @Field("promotionId") promotionId: Int,
                    @Field("appType") appType: Int, @Field("channel") channel: String?,
                    @Field("platform") platform: Int): Observable<BaseModel<PayResultBean>>

    /**
     * The payload is typed as Any, so callers get the envelope with an untyped body. Like the
     * address fields above, payNum is left out of the form when it is null.
     */
    @FormUrlEncoded
    @POST("order/payClasses")
    fun payClasses(@Field("userId") userId: String, @Field("payNum") payNum: String?): Observable<BaseModel<Any>>
}
