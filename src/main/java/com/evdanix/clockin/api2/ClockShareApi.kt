/*
 * Declares one request for a sku's share data, delivered through a listener.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.ClockShare
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface ClockShareApi {
    fun requestClockShare(skuId:Int,listener: OnHttpResponseListenner2<ClockShare>)
}
