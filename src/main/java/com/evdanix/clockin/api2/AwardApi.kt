/*
 * Declares award requests for a sku and user, answered through a listener, plus reading and
 * clearing awards cached per sku id.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.BaseAward
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AwardApi {
    fun requestAwards(skuId: Int, userId: Long, listenner: OnHttpResponseListenner2<BaseModle<BaseAward>>)

    /**
     * 得到缓存的奖品
     */
    fun getCachedAwards(skuId: Int): List<BaseAward>?

    /**
     * 清除缓存的奖品
     */
    fun clearAwards(skuId: Int)
}
