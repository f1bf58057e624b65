/*
 * Forwards error and debug logging to the Mars xlog Log class.
 */
package com.evdanix.duiba.base_core.api.xlog

import android.util.Log

object XlogApi : IXlog {

    /**
     * Runs once, on first access to the object.
     */
    init {
        Log.e("XlogApi", "init")
    }

    override fun e(tag: String, message: String) = com.tencent.mars.xlog.Log.e(tag, message)

    override fun d(tag: String, message: String) = com.tencent.mars.xlog.Log.d(tag, message)
}
