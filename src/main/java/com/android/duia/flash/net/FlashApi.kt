package com.android.duia.flash.net

import com.android.duia.flash.model.BaseModel
import com.android.duia.flash.model.CommodityBuyRecordBean
import com.android.duia.flash.model.FlashBean
import com.android.duia.flash.model.OrderBaseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Flash-sale endpoints: the running sale with its goods (unify host) and the recent purchases
 * shown in the buyer ticker (sku host).
 */
interface FlashApi {

    @FormUrlEncoded
    @POST("bookShopFlash/getFlashSaleGoods")
    fun getFlashSaleGoods(@Field("userId") userId: Int, @Field("platform") platform: Int): Observable<BaseModel<FlashBean>>

    @FormUrlEncoded
    @POST("commodity/getRecentBuyRecord")
    fun getRecentBuyRecord(@Field("userId") userId: Int): Observable<OrderBaseModel<MutableList<CommodityBuyRecordBean>>>
}
