/*
 * Carries a customer-service new-message count: constructing the event logs the number, stores it
 * in a companion property keyed by the current SKU id, and reads it back into mNewMessageCount.
 */
package com.evdanix.duiba.base_core.eventbus

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.tencent.mars.xlog.Log

class CustomerServiceNewMessageEvent(newMessageNum: Int) {
    companion object {
        var NEW_NESSAGE_COUNT by DelegatesExt.preference(ApplicationHelper.mAppContext, "customer_service_new_message_count_${SkuHelper.SKU_ID_CURRENT}", 0)
    }

    val mNewMessageCount: Int

    init {
        Log.d("CustomerServiceNewMessageEvent", "客服来新消息了，newMessageNum = $newMessageNum")
        NEW_NESSAGE_COUNT = newMessageNum
        mNewMessageCount = NEW_NESSAGE_COUNT
    }
}
