/*
 * Declares how acquired awards for a skuId and userId are loaded, with the list delivered later
 * through an OnHttpResponseListenner2 callback.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2

interface AcquiredAwardDataSource {
    fun loadAcquiredAwards(skuId: Int,
                           userId: Long,
                           onResponse: OnHttpResponseListenner2<List<AcquiredAward>>)

}
