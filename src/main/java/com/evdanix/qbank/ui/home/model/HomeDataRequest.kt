/*
 * Wraps the home screen's network calls. Each method passes the caller's jsonMap to one endpoint
 * of the shared base service and runs the request on the RxJava io scheduler. The
 * BaseModle-wrapped result goes to the given observer on the Android main thread. A request starts
 * as soon as its method is called, and the observer's onSubscribe receives the Disposable that
 * cancels it. The class holds no state, so the methods can be called in any order.
 */
package com.evdanix.qbank.ui.home.model

import com.evdanix.qbank.bean.BaseModle
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.network.RetrofitProvider
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeDataRequest {


    /**
     * 查询科目列表
     */
    fun getSubjects(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeSubjectEntity>>>
    ) {
        // subscribeOn keeps the request off the caller's thread, and observeOn lets the observer
        // touch views directly in its callbacks.
        RetrofitProvider.getBaseService()
            .getSubjectList(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取地市列表
     */
    fun getExamInfos(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeExamInfosEntity>>>
    ) {
        RetrofitProvider.getBaseService()
            .getExamInfos(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     *
     * 获取用户信息
     */
    fun getUserInfo(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomeUserInfoEntity>>
    ) {
        RetrofitProvider.getBaseService()
            .getUserInfo(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * Fetches the list of HomeModelInfoEntity items through the service's getModelInfos endpoint.
     */
    fun getModelInfos(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<ArrayList<HomeModelInfoEntity>>>
    ) {
        RetrofitProvider.getBaseService()
            .getModelInfos(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     *
     * 检查标记
     *
     ***/
    fun checkFlag(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<Boolean>>
    ) {
        // The request goes to the checkVipBySku endpoint, and the observer receives its Boolean
        // result.
        RetrofitProvider.getBaseService()
            .checkVipBySku(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }


    /**
     *
     * 更新积分
     *
     ***/
    fun updatePoints(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<HomePointsUpdateEntity>>
    ) {
        // The observer receives a HomePointsUpdateEntity wrapped in BaseModle.
        RetrofitProvider.getBaseService()
            .updatePoints(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     *
     * 保存标记
     *
     */
    fun saveFlag(
        jsonMap: HashMap<String, Any>,
        observer: Observer<BaseModle<Boolean>>
    ) {
        // The request goes to the checkModelPoint endpoint, and its Boolean result is delivered
        // the same way as the other calls.
        RetrofitProvider.getBaseService()
            .checkModelPoint(jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }


}
