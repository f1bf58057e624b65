/*
 * Sends one update through updateLemmaByRember with the caller's serialNum and map, runs it on the
 * io scheduler and delivers the result to the given QbankHttpObserver on the main thread.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.network.RetrofitProvider
import com.evdanix.qbank.network2.QbankHttpObserver
import com.evdanix.qbank.ui.recite.contract.ReciteRemote
import com.trello.rxlifecycle2.LifecycleProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class ReciteRemoteImpl : ReciteRemote.ReciteRemoteCallback {
    override fun requestReciteEmpty(provider: LifecycleProvider<*>?, serialNum: String?, map: HashMap<String, Any>?, callback: QbankHttpObserver<EmptyVo>?) {
        var observable= RetrofitProvider.getOldService().updateLemmaByRember(serialNum, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // provider is typed LifecycleProvider<*> here, not tied to ActivityEvent, and like
        // callback it is forced with !!, so passing null throws NullPointerException.
        observable.compose(provider!!.bindToLifecycle())
            .subscribe(callback!!)
    }

}
