/*
 * Contract for a live-list module that is set up with a Context.
 */
package com.evdanix.duiba.base_core.api.zhibolist

import android.content.Context

interface ILivingListApi {
    fun initialize(context: Context)
}
