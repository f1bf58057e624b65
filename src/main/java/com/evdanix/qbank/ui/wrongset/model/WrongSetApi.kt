/*
 * Wraps five service requests used by the wrong-set pages. Each method hands the caller's map to
 * one service call, subscribes on the io scheduler and delivers on the Android main thread.
 * Nothing is cached or transformed here, so results and errors go straight to the observer passed
 * in.
 */
package com.evdanix.qbank.ui.wrongset.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WrongSetApi {
    /**
     * This method takes a plain Observer of BaseModle<Boolean> instead of a ResultObserver, so the
     * caller unwraps the model itself.
     */
    fun deleteWrongRecord(jsonMap: HashMap<String, Any>, observer: Observer<BaseModle<Boolean>>) {
        RetrofitProvider.getBaseService().checkVipBySku(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Subscription happens at call time, and subscribe(observer) returns nothing, so any
     * cancelling goes through the Disposable the observer receives in onSubscribe.
     */
    fun loadTestingPoints(jsonMap: HashMap<String, Any>, observer: ResultObserver<ArrayList<TestingPointsEntity>>) {
        RetrofitProvider.getBaseService().getStatistic(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun deleteWrongSet(jsonMap: HashMap<String, Any>, observer: ResultObserver<String>) {
        RetrofitProvider.getBaseService().deleteTitles(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    /**
     * Same pattern as the other methods; only the service request and the payload type given to
     * the ResultObserver differ.
     */
    fun loadWrongTopicSet(jsonMap: HashMap<String, Any>, observer: ResultObserver<WrongTopicNewsetEntity>) {
        RetrofitProvider.getBaseService().getDoTitles(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }

    fun exportPdf(jsonMap: HashMap<String, Any>, observer: ResultObserver<ExportPdfVo>) {
        RetrofitProvider.getBaseService().exportPdf(jsonMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
