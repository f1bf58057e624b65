/*
 * Drives a clock-in prize screen by turning award requests and their responses into view calls. It
 * reads the current SKU, user id and phone from global helpers and sends them with qqNumber
 * through the award repository. Each request first disables the button and hands its Disposable to
 * the view, which then holds the work it can cancel. Award loading treats a response with no
 * resInfo as a failure tagged no-info, so both paths end in the same failure handler. Every view
 * call is a safe call on a nullable field, so each one is skipped when no view was given.
 */
package com.evdanix.clockin.presenter

import com.evdanix.clockin.R
import com.evdanix.clockin.api2.AwardConvertApi
import com.evdanix.clockin.api2.AwardRepository
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.view.ClockInView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import duia.duiaapp.login.core.manager.UserInfoHelper
import io.reactivex.disposables.Disposable

class ClockInPresenter2(clockInView: ClockInView?) : ClockInContract {

    /**
     * Nullable because the constructor accepts a null view.
     */
    private var view: ClockInView? = clockInView
    private val model: AwardConvertApi = AwardRepository()

    fun getView() = view

    override fun saveClockIn(id: Long, qqNumber: String) {
        view?.setButtonEnabled(false)
        view?.showLoading()
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID.toLong()
        // Falls back to an empty phone when no user info or mobile is held, so the request is
        // still sent.
        val phone = UserInfoHelper.getInstance()?.userInfo?.mobile ?: ""
        model.submitConvert(skuId, userId, id, phone, qqNumber, object : OnHttpResponseListenner2<BaseModleNoinfo> {
                    override fun onSubscribe(disposable: Disposable) {
                        view?.addDisposable(disposable)
                    }

                    override fun onSuccsess(result: BaseModleNoinfo?) {
                        handleSaveSuccess(result)
                    }

                    override fun onFailure(result: BaseModleNoinfo?, e: Throwable) {
                        handleSaveFailure(result, e)
                    }
                })
    }

    private fun handleSaveFailure(resp: BaseModleNoinfo?, throwable: Throwable) {
        // Re-enables the button so the user can retry, while the save-enabled flag goes false;
        // neither the response nor the error is inspected.
        view?.setButtonEnabled(true)
        view?.setSaveEnabled(false)
        view?.showMessage(R.string.clock_save_failure)
    }

    private fun handleSaveSuccess(resp: BaseModleNoinfo?) {
        view?.setSaveEnabled(true)
        view?.showMessage(R.string.clock_save_success)
    }

    override fun loadAward(id: Long) {
        view?.showAwardLoading()
        view?.setButtonEnabled(false)
        view?.setAwardVisible(false)
        val userId = UserHelper.USERID.toLong()
        model.requestConvertedAwards(userId, id, object : OnHttpResponseListenner2<BaseModle<ConvertedAward>> {
            override fun onSubscribe(disposable: Disposable) {
                view?.addDisposable(disposable)
            }

            override fun onSuccsess(result: BaseModle<ConvertedAward>?) {
                handleAwardSuccess(result)
            }

            override fun onFailure(result: BaseModle<ConvertedAward>?, e: Throwable) {
                handleAwardFailure(e)
            }
        })
    }

    private fun handleAwardFailure(throwable: Throwable) {
        val httpApiFailureCause = getHttpApiFailureCause(throwable)
        // Only the no-network cause gets its own screen; every other cause, including the no-info
        // case raised below, shows the generic error.
        if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
            view?.showNoNet()
        } else {
            view?.showError()
        }
    }

    private fun handleAwardSuccess(modle: BaseModle<ConvertedAward>?) {
        val resInfo = modle?.resInfo
        if (resInfo == null) {
            // A success with no payload is rewrapped as a failure tagged no-info;
            // handleAwardFailure then calls showError, because only no-network is singled out.
            val throwable = Throwable(" resInfo is null ")
            setHttpApiFailureCause(throwable, HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            handleAwardFailure(throwable)
        } else {
            view?.showQq(resInfo.qq)
            view?.hideAwardLoading()
        }
    }

}
