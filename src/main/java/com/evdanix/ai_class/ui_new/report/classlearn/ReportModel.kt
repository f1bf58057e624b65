/*
 * Requests findUserPosition for the current session's user id and the given class, and delivers
 * the Long result through ReportObserver. The call subscribes immediately, and the result arrives
 * later via callbacks.
 */
package com.evdanix.ai_class.ui_new.report.classlearn

import com.evdanix.ai_class.api.ClassApi
import com.evdanix.user.UserSession
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.tool_core.net.RxSchedulers
import com.evdanix.tool_core.net.ServiceGenerator

class ReportModel {
    fun loadReport(classId: Long, callbacks: MVPModelCallbacks<Long>) {
        ServiceGenerator.getService(ClassApi::class.java)
                .findUserPosition(UserSession.getUserId(), classId)
                .compose(RxSchedulers.compose())
                .subscribe(ReportObserver(callbacks))
    }
}
