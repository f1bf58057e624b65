/*
 * Exposes the current SKU id, group id and name through SharedPrefsSkuInfoStore and the getSkuId,
 * getGroupId and getSkuName helpers, all resolved with ApplicationHelper.mAppContext, which must
 * be set before any access.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.getGroupId
import com.evdanix.duiba.base_core.kt.ext.getSkuId
import com.evdanix.duiba.base_core.kt.ext.getSkuName
import com.evdanix.frame_impl.prefs.SharedPrefsSkuInfoStore

object SkuHelper {
    /**
     * Each getter reads the app's SKU store, and each setter writes it.
     */
    var SKU_ID_CURRENT: Int = -1
        get() = getSkuId(ApplicationHelper.mAppContext)
        set(value) {
            field = value
            // The backing field is assigned, but the getter returns the store's value; the Int is
            // widened to Long for the store.
            SharedPrefsSkuInfoStore.getInstance(ApplicationHelper.mAppContext).skuId = value.toLong()
        }

    var GROUP_ID: Int = -1
        get() = getGroupId(ApplicationHelper.mAppContext).toInt()
        set(value) {
            field = value
            // Read back through getGroupId(...).toInt().
            SharedPrefsSkuInfoStore.getInstance(ApplicationHelper.mAppContext).skuGroupId = value.toLong()
        }

    var SKU_NAME: String = ""
        get() = getSkuName(ApplicationHelper.mAppContext)
        set(value) {
            field = value
            SharedPrefsSkuInfoStore.getInstance(ApplicationHelper.mAppContext).skuName = value
        }
}
