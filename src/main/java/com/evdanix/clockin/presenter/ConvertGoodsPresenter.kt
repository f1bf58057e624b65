/*
 * Backs a form for shipping a physical prize. It submits the recipient and region fields with the
 * current SKU and user id, and it prefills the form from the user's earlier converted-award
 * record. Each request shows progress, registers its Disposable with the view and passes the
 * response to one handler for each outcome. A save failure restores the form so the user can
 * submit again, while a success closes the page. Loading treats a response without resInfo as a
 * no-info failure and reuses the failure handler.
 */
package com.evdanix.clockin.presenter

import android.text.TextUtils
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.AwardConvertApi
import com.evdanix.clockin.api2.AwardRepository
import com.evdanix.clockin.entity.ConvertedAward
import com.evdanix.clockin.view.ConvertGoodsView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.setHttpApiFailureCause
import io.reactivex.disposables.Disposable

class ConvertGoodsPresenter(convertEntityGoodsActivityView: ConvertGoodsView) : ConvertGoodsContract {

    private var view: ConvertGoodsView? = convertEntityGoodsActivityView
    private val model: AwardConvertApi = AwardRepository()

    fun getView() = view

    override fun saveAddress(id: Long, userName: String, mobile: String, province: String, city: String, area: String, address: String) {
        view?.showSaving()
        // Submit stays disabled until a failure re-enables it; on success the page closes instead.
        view?.disableSubmit()
        val skuId = SkuHelper.SKU_ID_CURRENT
        val userId = UserHelper.USERID.toLong()
        model.submitConvertWithAddress(skuId, userId, id, userName, mobile, province, city, area, address, object : OnHttpResponseListenner2<BaseModleNoinfo> {
            override fun onSubscribe(disposable: Disposable) {
                getView()?.addDisposable(disposable)
            }

            override fun onSuccsess(result: BaseModleNoinfo?) {
                handleAddressSaveSuccess(result)
            }

            override fun onFailure(result: BaseModleNoinfo?, e: Throwable) {
                handleAddressSaveFailure(result, e)
            }
        })
    }

    private fun handleAddressSaveFailure(resp: BaseModleNoinfo?, throwable: Throwable) {
        val httpApiFailureCause = getHttpApiFailureCause(throwable)
        if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
            getView()?.showErrorMessage(view?.getContext()?.getString(R.string.clock_please_check_network))
        } else {
            // Outside no-network, the server's stateInfo wins when non-empty; a null resp or an
            // empty stateInfo falls back to the generic save-failure text.
            val msg = resp?.stateInfo
            if (!TextUtils.isEmpty(msg)) {
                getView()?.showErrorMessage(msg)
            } else {
                getView()?.showErrorMessage(view?.getContext()?.getString(R.string.clock_save_failure))
            }
        }
        // These run for every failure cause, after the message, so the saving state, the submit
        // button and the loading dialog are all reset.
        getView()?.hideSaving()
        getView()?.enableSubmit()
        getView()?.hideLoadingDialog()
    }

    private fun handleAddressSaveSuccess(resp: BaseModleNoinfo?) {
        getView()?.showMessage(R.string.clock_save_success)
        getView()?.hideSaving()
        getView()?.closePage()
    }

    /**
     * Uses the same converted-award request as the clock-in screen; the returned record carries
     * the address fields.
     */
    override fun loadAddress(id: Long) {
        view?.showLoading()
        val userId = UserHelper.USERID.toLong()
        model.requestConvertedAwards(userId, id,
                object : OnHttpResponseListenner2<BaseModle<ConvertedAward>> {
                    override fun onSubscribe(disposable: Disposable) {
                        getView()?.addDisposable(disposable)
                    }

                    override fun onSuccsess(result: BaseModle<ConvertedAward>?) {
                        handleAddressLoadSuccess(result)
                    }

                    override fun onFailure(result: BaseModle<ConvertedAward>?, e: Throwable) {
                        handleAddressLoadFailure(e)
                    }
                })
    }

    private fun handleAddressLoadFailure(throwable: Throwable) {
        val httpApiFailureCause = getHttpApiFailureCause(throwable)
        if (httpApiFailureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
            getView()?.showNoNet()
        } else {
            getView()?.showError()
        }
    }

    private fun handleAddressLoadSuccess(modle: BaseModle<ConvertedAward>?) {
        val resInfo = modle?.resInfo
        if (resInfo == null) {
            // A null payload becomes a failure tagged no-info, which handleAddressLoadFailure
            // shows as the generic error because only no-network is singled out.
            val throwable = Throwable(" resInfo is null ")
            setHttpApiFailureCause(throwable, HttpApiWrongState.FAILURE_CAUSE_NO_INFO)
            handleAddressLoadFailure(throwable)
        } else {
            getView()?.setUserName(resInfo.username)
            getView()?.setMobile(resInfo.mobile)
            // The region is passed as one array in province, city, area order, matching the order
            // of the saveAddress parameters.
            getView()?.setRegion(arrayOf(resInfo.province, resInfo.city, resInfo.area))
            getView()?.setAddress(resInfo.address)
            // hideLoading is called only on this path; the failure handler calls showNoNet or
            // showError instead.
            getView()?.hideLoading()
        }
    }

}
