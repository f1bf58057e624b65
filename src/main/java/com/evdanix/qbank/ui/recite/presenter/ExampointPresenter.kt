/*
 * Connects an exam point screen to ExampointRemote. loadExampoints forwards the provider and map,
 * then shows each successful result, possibly null, through showExampointList.
 */
package com.evdanix.qbank.ui.recite.presenter

import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.network2.QbankHttpObserver
import com.evdanix.qbank.ui.recite.contract.ReciteView
import com.evdanix.qbank.ui.recite.model.ExampointRemote
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

import java.util.HashMap

class ExampointPresenter(qbankReciteView: ReciteView.ExampointView) {
    val view=qbankReciteView

    private val remote: ExampointRemote = ExampointRemote()


    fun loadExampoints(provider: LifecycleProvider<ActivityEvent>, jsonMap: HashMap<String, Any>){
         // Only onSuccess is overridden, so a failed request is left to QbankHttpObserver's own
         // onFailure and the view receives no failure callback.
         remote.requestExampointList(provider,jsonMap, object :
             QbankHttpObserver<AiExampointListVo>() {
             override fun onSuccess(vo: AiExampointListVo?) {
                 view.showExampointList(vo)
             }

         })
    }

}
