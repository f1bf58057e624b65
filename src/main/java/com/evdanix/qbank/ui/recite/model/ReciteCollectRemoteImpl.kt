/*
 * Implements ReciteCollectRemote.CollectRemoteCallback with three single requests to the old
 * Retrofit service. Two of them fetch a ReciteCollectASVo, through getLammaByAppCollect and
 * getLammaByAppRember, and one sends updateLemmaByCollect and returns EmptyVo. Each builds the
 * same chain: the io scheduler for the call, the main thread for delivery, then the lifecycle
 * binding before it subscribes the given QbankHttpObserver.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.network.RetrofitProvider
import com.evdanix.qbank.network2.QbankHttpObserver
import com.evdanix.qbank.ui.recite.contract.ReciteCollectRemote
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class ReciteCollectRemoteImpl : ReciteCollectRemote.CollectRemoteCallback {
    override fun requestReciteCollectAs(
        provider: LifecycleProvider<ActivityEvent>?,
        serialNum: String?,
        map: HashMap<String, Any>?,
        callback: QbankHttpObserver<ReciteCollectASVo>?
    ) {
        // The caller passes serialNum in directly, unlike the list requests that build it from the current
        // time.
        var observable=   RetrofitProvider.getOldService().getLammaByAppCollect(serialNum, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Every parameter is nullable in the signature, but provider and callback are forced with
        // !!, so a null in either throws NullPointerException before subscribing, while serialNum
        // and map pass through unchecked.
        observable.compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)

    }

    override fun requestEmptyCollect(
        provider: LifecycleProvider<ActivityEvent>?,
        serialNum: String?,
        map: HashMap<String, Any>?,
        callback: QbankHttpObserver<EmptyVo>?
    ) {
        var observable=   RetrofitProvider.getOldService().updateLemmaByCollect(serialNum, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)

    }

    override fun requestCollectAsAlt(
        provider: LifecycleProvider<ActivityEvent>?,
        serialNum: String?,
        map: HashMap<String, Any>?,
        callback: QbankHttpObserver<ReciteCollectASVo>?
    ) {
        // This mirrors requestReciteCollectAs except for the endpoint, getLammaByAppRember, and it
        // delivers the same ReciteCollectASVo type.
        var observable=   RetrofitProvider.getOldService().getLammaByAppRember(serialNum, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)

    }

}
