/*
 * Passes the Long from findUserPosition on to an MVPModelCallbacks unchanged, and relays errors
 * and exceptions after BaseObserver's own handling of them.
 */
package com.evdanix.ai_class.ui_new.report.classlearn

import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks

class ReportObserver(private val callbacks: MVPModelCallbacks<Long>) : BaseObserver<Long>() {
    override fun onSuccess(o: Long?) {
        // A null body is passed on as null.
        deliverResult(o)
    }

    override fun onError(e: Throwable) {
        // super must run before callbacks so that BaseObserver's handling is not skipped.
        super.onError(e)
        callbacks.onError(e)
    }

    protected fun deliverResult(result: Long?) {
        callbacks.onSuccess(result)
    }

    override fun onException(model: BaseModel<*>?) {
        super.onException(model)
        callbacks.onException(model)
    }
}
