/*
 * Sends the parameter map to the base service's getSpecials call, runs it on RxJava's io
 * scheduler, and delivers the result to the given observer on the Android main thread.
 */
package com.evdanix.qbank.ui.special.request

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank_transfer.bean.SpecialListEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpecialListRequest {
    fun requestSpecialList(jsonMap:HashMap<String,Any>,observer: Observer<BaseModle<ArrayList<SpecialListEntity>>>){
        RetrofitProvider.getBaseService().getSpecials(jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }
}
