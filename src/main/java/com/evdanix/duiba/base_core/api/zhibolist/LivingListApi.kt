/*
 * Implements initialize as an empty method that ignores its context.
 */
package com.evdanix.duiba.base_core.api.zhibolist

import android.content.Context

object LivingListApi : ILivingListApi {
    override fun initialize(context: Context) {

    }
}
