package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AwardConvertApi {
    /**
     * skuId is a Long here but an Int in both submit methods below.
     */
    fun requestConvertedAwards(skuId: Long, userId: Long, listenner: OnHttpResponseListenner2<BaseModle<ConvertedAward>>)

    /**
     * This takes the same fields as submitConvert plus a full postal address.
     */
    fun submitConvertWithAddress(skuId: Int, userId: Long, goodsId: Long, name: String, phone: String,
                                 province: String, city: String, district: String, address: String, listenner: OnHttpResponseListenner2<BaseModleNoinfo>)

    /**
     * This has no address fields, so it suits awards that need only a name and phone.
     */
    fun submitConvert(skuId: Int, userId: Long, goodsId: Long, name: String, phone: String,
                      listenner: OnHttpResponseListenner2<BaseModleNoinfo>)
}
