/*
 * Loads the exam point list. requestExampointList sends the caller's map with a
 * current-time-millis string to getAiExampointList, runs the call on the io scheduler, observes on
 * the main thread and binds to the activity lifecycle before passing each result to the caller's
 * Observer.
 */
package com.evdanix.qbank.ui.recite.model

import com.evdanix.qbank.bean.OldQbankBaseModle
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.network.RetrofitProvider
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

class ExampointRemote {

    /**
     * 加载知识点
     * 网络层访问的请求
     */
    fun requestExampointList(provider: LifecycleProvider<ActivityEvent>,jsonMap:HashMap<String,Any>, callback: Observer<OldQbankBaseModle<AiExampointListVo>>) {
        RetrofitProvider.getOldService()
            .getAiExampointList(System.currentTimeMillis().toString(),jsonMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(provider.bindToLifecycle())
            .subscribe(callback)
    }
}
