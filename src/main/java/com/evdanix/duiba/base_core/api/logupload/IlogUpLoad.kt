/*
 * Contract for a log-upload service that is set up with a Context.
 */
package com.evdanix.duiba.base_core.api.logupload

import android.content.Context

interface IlogUpLoad {
    fun init(context: Context)
}
