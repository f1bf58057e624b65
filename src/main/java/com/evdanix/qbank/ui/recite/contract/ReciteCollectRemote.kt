/*
 * Pairs the recite-collection page's view callbacks with the three requests that feed it. Each
 * request takes a lifecycle provider, a serial number, a parameter map and an observer that
 * receives the result.
 */
package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.network2.QbankHttpObserver
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

/**
 * Reciting the exam points of the collection: the page and the requests behind it.
 */
interface ReciteCollectRemote {

    interface ReciteView {
        fun onLoadError()
        fun onLoadComplete()
        fun showReciteList(reciteCollectASVo: ReciteCollectASVo?)
        /**
         * result is the collect type the request was made with; ReciteListPresenter sends 1 for
         * collect and 0 for un-collect.
         */
        fun onCollectResult(result: Int)
    }

    interface CollectRemoteCallback {
        fun requestReciteCollectAs(provider: LifecycleProvider<ActivityEvent>?, serialNum: String?, map: HashMap<String, Any>?, callback: QbankHttpObserver<ReciteCollectASVo>?)
        fun requestEmptyCollect(provider: LifecycleProvider<ActivityEvent>?, serialNum: String?, map: HashMap<String, Any>?, callback: QbankHttpObserver<EmptyVo>?)
        fun requestCollectAsAlt(provider: LifecycleProvider<ActivityEvent>?, serialNum: String?, map: HashMap<String, Any>?, callback: QbankHttpObserver<ReciteCollectASVo>?)
    }
}
