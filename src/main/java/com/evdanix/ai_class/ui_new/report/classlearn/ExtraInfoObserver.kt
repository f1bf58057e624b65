/*
 * Forwards the result of the course extra info request to an MVPModelCallbacks. For errors and
 * exceptions it calls BaseObserver's own handler first.
 */
package com.evdanix.ai_class.ui_new.report.classlearn

import com.evdanix.ai_class.entity.CourseExtraInfoBean
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.BaseObserver
import com.evdanix.tool_core.net.MVPModelCallbacks

class ExtraInfoObserver(private val callbacks: MVPModelCallbacks<CourseExtraInfoBean>) : BaseObserver<CourseExtraInfoBean>() {
    override fun onSuccess(o: CourseExtraInfoBean?) {
        // The cast to the non-null type throws when the body is null, so a null body never reaches
        // callbacks.onSuccess.
        deliverInfo(o as CourseExtraInfoBean)
    }

    protected fun deliverInfo(info: CourseExtraInfoBean) {
        callbacks.onSuccess(info)
    }

    override fun onException(model: BaseModel<*>?) {
        super.onException(model)
        callbacks.onException(model)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        callbacks.onError(e)
    }
}
