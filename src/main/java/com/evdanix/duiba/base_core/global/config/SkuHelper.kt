package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.getGroupId
import com.evdanix.duiba.base_core.kt.ext.getSkuId
import com.evdanix.duiba.base_core.kt.ext.getSkuName

object SkuHelper {
    /**
     * Each getter recomputes from the app context; the setters store into a field the getters
     * never read.
     */
    var SKU_ID_CURRENT: Int = -1
        get() = getSkuId(ApplicationHelper.mAppContext)
        set(value) {
            field = value
        }

    /**
     * The group id is converted to Int here.
     */
    var GROUP_ID: Int = -1
        get() = getGroupId(ApplicationHelper.mAppContext).toInt()
        set(value) {
            field = value
        }

    var SKU_NAME: String = ""
        get() = getSkuName(ApplicationHelper.mAppContext)
        set(value) {
            field = value
        }
}
