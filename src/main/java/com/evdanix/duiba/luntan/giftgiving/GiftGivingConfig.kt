/*
 * Reads the boolean application meta-data key lunTanNeadDianTaiGiftGiving, returning false when
 * the key is absent, and logs the whole meta-data bundle before returning.
 */
package com.evdanix.duiba.luntan.giftgiving

import android.content.Context
import android.content.pm.PackageManager
import com.tencent.mars.xlog.Log

class GiftGivingConfig {
    fun isGiftGivingEnabled(context: Context): Boolean {
        val metaDatas = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA).metaData
        val appStoreNeedDianTaiGiftGiving: Boolean = metaDatas.getBoolean("lunTanNeadDianTaiGiftGiving", false)
        Log.d("GiftGivingConfig", "metaDatas =  $metaDatas")
        return appStoreNeedDianTaiGiftGiving
    }
}
