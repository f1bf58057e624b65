/*
 * Fetches a report by passing the parameter map to the base service's getReports call, running the
 * request on the IO scheduler and delivering every result to the caller's observer on the Android
 * main thread.
 */
package com.evdanix.qbank.ui.report.request

import android.annotation.SuppressLint
import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class ReportRequest {

    fun requestReport(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<ReportEntity>>) {
        RetrofitProvider.getBaseService()
            .getReports(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }
}
