/*
 * Sends two service requests that both take a parameter map and answer with
 * BaseModle<PapersEntity>. Each request is subscribed on the IO scheduler, and its result is
 * delivered to the given observer on the Android main thread.
 */
package com.evdanix.qbank.ui.list.api

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank_transfer.bean.list.PapersEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PapersApi{

    fun fetchPapers(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<PapersEntity>>) {
        RetrofitProvider.getBaseService().getPapersList(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(observer)
    }

    /**
     * The region list arrives inside a PapersEntity, and callers read its cities field.
     */
    fun fetchCities(jsonMap:HashMap<String,Any>,observer: Observer<BaseModle<PapersEntity>>){
        RetrofitProvider.getBaseService().getCities(jsonMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


}
