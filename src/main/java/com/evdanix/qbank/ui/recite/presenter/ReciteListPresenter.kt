package com.evdanix.qbank.ui.recite.presenter

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import com.evdanix.qbank.network2.QbankHttpObserver
import com.evdanix.qbank.ui.recite.contract.ReciteCollectRemote
import com.evdanix.qbank.ui.recite.model.ReciteCollectRemoteImpl
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import java.util.HashMap

/**
 * Recite page presenter (missing class, written from QbankRecitePageActivity): loads the entries
 * of a collected point (page type 1) or a remembered point (page type 2), and collects or
 * un-collects one entry. Each request carries the current time as its serial number, as the
 * exam-point list request does.
 */
class ReciteListPresenter(reciteView: ReciteCollectRemote.ReciteView) {
    val view = reciteView

    private val remote: ReciteCollectRemote.CollectRemoteCallback = ReciteCollectRemoteImpl()

    /** Entries of a collected point. */
    fun loadReciteList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        remote.requestReciteCollectAs(provider, System.currentTimeMillis().toString(), jsonMap, listObserver())
    }

    /** Entries of a remembered point. */
    fun loadCollectList(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        remote.requestCollectAsAlt(provider, System.currentTimeMillis().toString(), jsonMap, listObserver())
    }

    /** jsonMap "type" 1 collects the entry, 0 un-collects it; the view gets that type back on success. */
    fun collectRecite(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>) {
        val type = jsonMap["type"] as? Int ?: 0
        remote.requestEmptyCollect(provider, System.currentTimeMillis().toString(), jsonMap, object : QbankHttpObserver<EmptyVo>() {
            override fun onSuccess(result: EmptyVo?) {
                view.onCollectResult(type)
            }

            override fun onFailure(code: Int, message: String?, ssoUrl: String?) {
                super.onFailure(code, message, ssoUrl)
                view.onLoadError()
            }
        })
    }

    private fun listObserver() = object : QbankHttpObserver<ReciteCollectASVo>() {
        override fun onSuccess(result: ReciteCollectASVo?) {
            view.onLoadComplete()
            view.showReciteList(result ?: ReciteCollectASVo())
        }

        override fun onFailure(code: Int, message: String?, ssoUrl: String?) {
            super.onFailure(code, message, ssoUrl)
            view.onLoadError()
        }
    }
}
