/*
 * Passes the question-bank record list from loadTku to an MVPModelCallbacks as received, null and
 * order included, with no sorting or dotime parsing. Errors and exceptions go through
 * BaseObserver's handler before reaching callbacks.
 */
package com.evdanix.ai_class.ui_new.report.classlearn

import com.evdanix.ai_class.entity.ClassLearnTkuBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks

class TkuListObserver(private val callbacks: MVPModelCallbacks<List<ClassLearnTkuBean>>) : BaseObserver<List<ClassLearnTkuBean>>() {
    override fun onSuccess(o: List<ClassLearnTkuBean>?) {
        deliverList(o)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callbacks.onError(e)
    }

    protected fun deliverList(list: List<ClassLearnTkuBean>?) {
        callbacks.onSuccess(list)
    }

    override fun onException(model: BaseModel<*>?) {
        super.onException(model)
        callbacks.onException(model)
    }
}
