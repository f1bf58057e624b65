/*
 * Sends the given parameter map to the base service's points request, runs the call on the RxJava
 * io scheduler and delivers the result to the supplied observer on the Android main thread.
 */
package com.evdanix.qbank.ui.points.network

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.RetrofitProvider

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap

class TestingPointsRepository {
    fun fetchPoints(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<TestingPointsEntity>>>
    ) {
        RetrofitProvider.getBaseService().getPoints(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
