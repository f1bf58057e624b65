/*
 * Fetches the user's acquired gift awards for a SKU, running the request on the IO scheduler and
 * delivering results on the Android main thread, where AcquiredAwardObserver unwraps them for the
 * listener.
 */
package com.evdanix.clockin.api2

import com.evdanix.clockin.api.ClockApis
import com.evdanix.clockin.entity.AcquiredAward
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AcquiredAwardRepository : AcquiredAwardDataSource {
    override fun loadAcquiredAwards(skuId: Int, userId: Long, listener: OnHttpResponseListenner2<List<AcquiredAward>>) {
        ClockApis.keTangClockApi.getGiftAwards(skuId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AcquiredAwardObserver(listener))
    }
}
