/*
 * Declares two listener-based requests keyed by sku and user: one fetches clock dialog info with a
 * type argument, and one fetches a clock award.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface ClockDialogApi {
    fun requestClockDialog(skuId: Int, userId: Int, type: Int, listenner: OnHttpResponseListenner2<BaseModle<ClockDialogInfo>>)

    fun requestClockAward(skuId: Int, userId: Int, listenner: OnHttpResponseListenner2<BaseModle<BaseAward>>)

}
