/*
 * Issues the two collection list requests through the old Retrofit service and hands each result
 * to an Observer the caller supplies. Both methods build one chain: they pass the current time in
 * milliseconds as a string with the caller's map, run the call on the io scheduler, deliver on the
 * Android main thread, and bind the subscription to the activity lifecycle so it ends with that
 * activity.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.network.RetrofitProvider
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class CollectRemote {

    /**
     * 加载收藏列表
     * 网络层访问的请求
     */

    fun requestCollectList(provider: LifecycleProvider<ActivityEvent>,jsonMap:HashMap<String,Any>, callback: Observer<OldQbankBaseModle<AiCollectListVo>>) {
        RetrofitProvider.getOldService()
            .getAiExampointListByAppCollect(System.currentTimeMillis().toString(),jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe (callback)
    }


    /**
     * This is the same chain as requestCollectList except that it calls
     * getAiExampointListByAppRember, and CollectPresenter shows both results through the same list
     * view.
     */
    fun requestCollectRecords(provider: LifecycleProvider<ActivityEvent>,jsonMap:HashMap<String,Any>, callback: Observer<OldQbankBaseModle<AiCollectListVo>>) {
        RetrofitProvider.getOldService()
            .getAiExampointListByAppRember(System.currentTimeMillis().toString(),jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe (callback )
    }
}
