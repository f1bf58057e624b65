/*
 * Performs a clock-in through an AwardPreferenceStore used as AwardApi and reports the outcome to
 * a ClockDialogView. The call shows loading, hands its Disposable to the view, and ends in either
 * onClockInSuccess or showClockInFailure with a message.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.api2.AwardApi
import com.evdanix.clockin.api2.AwardPreferenceStore
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.view.ClockDialogView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.disposables.Disposable

class ClockInPresenter(view: ClockDialogView) {
    private val api: AwardApi
    /**
     * Nullable; getView() returns it and every call uses safe calls, so callbacks do nothing once
     * it is null.
     */
    private var view: ClockDialogView?

    init {
        api = AwardPreferenceStore()
        this.view = view
    }

    fun getView(): ClockDialogView? {
        return view
    }

    fun clockIn() {
        getView()?.showLoading()
        api.requestAwards(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID.toLong(), object : OnHttpResponseListenner2<BaseModle<BaseAward>> {
            override fun onSubscribe(d: Disposable) {
                getView()?.addDisposable(d)
            }

            override fun onFailure(data: BaseModle<BaseAward>?, throwable: Throwable) {
                val reason = getHttpApiFailureCause(throwable)
                // No network and any unrecognised cause get fixed messages, while a wrong-state
                // cause shows the server's stateInfo, which is null when no body came back.
                if (reason == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    getView()?.showClockInFailure("无网络链接")
                } else if (reason == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    getView()?.showClockInFailure(data?.stateInfo)
                } else {
                    getView()?.showClockInFailure("签到异常")
                }
            }

            override fun onSuccsess(data: BaseModle<BaseAward>?) {
                // The returned award is not read here; success only notifies the view.
                getView()?.onClockInSuccess()
            }
        })
    }
}
