/*
 * Connects a collection list screen to CollectRemote. Each load method passes the provider and
 * query map straight to the remote, together with an anonymous QbankHttpObserver. That observer
 * forwards a success value, which may be null, to showCollectList, and on failure it runs the base
 * handling before calling onLoadFailed. Both methods share one view, so records and collect lists
 * render through the same callbacks.
 */
package com.evdanix.qbank.ui.recite.presenter

import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.network2.QbankHttpObserver
import com.evdanix.qbank.ui.recite.contract.CollectView
import com.evdanix.qbank.ui.recite.model.CollectRemote
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.HashMap

class CollectPresenter(reciteCollectView: CollectView.CollectListView) {
    val view=reciteCollectView

    private val remote: CollectRemote = CollectRemote()


    fun loadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>){
         remote.requestCollectList(provider,jsonMap, object :
             QbankHttpObserver<AiCollectListVo>() {
             override fun onSuccess(vo: AiCollectListVo?) {
                 view.showCollectList(vo)
             }

             override fun onFailure(errorCode: Int, errorMessage: String?, detail: String?) {
                 // super runs first so the base observer's failure handling completes before the
                 // view reacts.
                 super.onFailure(errorCode, errorMessage, detail)
                 view.onLoadFailed()
             }
         })
    }
    fun loadCollectRecords(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>){
         remote.requestCollectRecords(provider,jsonMap, object :
             QbankHttpObserver<AiCollectListVo>() {
             override fun onSuccess(vo: AiCollectListVo?) {
                 view.showCollectList(vo)
             }

             override fun onFailure(errorCode: Int, errorMessage: String?, detail: String?) {
                 super.onFailure(errorCode, errorMessage, detail)
                 view.onLoadFailed()
             }
         })
    }
}
