package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AwardConvertApi {
    /**
     * This sends no skuId, only the user and the gift id.
     */
    fun requestConvertedAwards(userId: Long, goodsId: Long, listenner: OnHttpResponseListenner2<BaseModle<ConvertedAward>>)

    /**
     * This takes the same ids as submitConvert plus the recipient's name, phone and full postal address.
     */
    fun submitConvertWithAddress(skuId: Int, userId: Long, goodsId: Long, name: String, phone: String,
                                 province: String, city: String, district: String, address: String, listenner: OnHttpResponseListenner2<BaseModleNoinfo>)

    /**
     * This has no address fields, so it suits awards that need only a phone and QQ number.
     */
    fun submitConvert(skuId: Int, userId: Long, goodsId: Long, phone: String, qq: String,
                      listenner: OnHttpResponseListenner2<BaseModleNoinfo>)
}
