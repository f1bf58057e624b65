/*
 * Declares one request whose result is an EmptyVo. Unlike ReciteCollectRemote, its provider
 * accepts any lifecycle event type.
 */
package com.evdanix.qbank.ui.recite.contract

import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.network2.QbankHttpObserver
import com.trello.rxlifecycle2.LifecycleProvider
import java.util.HashMap

/**
 * Marking an exam point as recited.
 */
interface ReciteRemote {

    interface ReciteRemoteCallback {
        fun requestReciteEmpty(provider: LifecycleProvider<*>?, serialNum: String?, map: HashMap<String, Any>?, callback: QbankHttpObserver<EmptyVo>?)
    }
}
