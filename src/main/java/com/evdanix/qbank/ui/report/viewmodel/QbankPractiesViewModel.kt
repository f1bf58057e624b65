/*
 * Backs a practice report screen. loadReport fetches the report for a user paper id and maps its
 * loading, success and failure states onto loading calls and the report, failure and no-permission
 * LiveData. Helper methods turn report values into a difficulty drawable, a correct-rate
 * percentage, a pass check, a chart ceiling and an event name.
 */
package com.evdanix.qbank.ui.report.viewmodel

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.qbank.QbankResources
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.QbankUserInfo
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.network.ApiResponse
import com.evdanix.qbank.network.ResultObserver
import com.evdanix.qbank.ui.report.request.ReportRequest

class QbankPractiesViewModel : QbankBaseViewModel() {
    private val reportRequest = ReportRequest()

    val reportLiveData = MutableLiveData<ReportEntity>()
    val loadFailedLiveData = MutableLiveData<Boolean>()
    val noPermissionLiveData = MutableLiveData<Boolean>()
    var flag: Boolean = false
    /**
     * The id is sent as given. The callback handles each state the same way as the mock-test view
     * model: null data counts as a failure, and code 552 posts no-permission.
     */
    fun loadReport(userPaperId: String) {
        val map = HashMap<String, Any>()
        map["userPaperId"] = userPaperId
        reportRequest.requestReport(map, object : ResultObserver<ReportEntity>() {
            override fun onResult(response: ApiResponse<ReportEntity>?) {
                // state: 2 loading, 1 finished, 0 error
                when (response?.getState()) {
                    ApiResponse.STATE_LOADING -> {
                        showLoading()
                    }
                    ApiResponse.STATE_SUCCESS -> {
                        hideLoading()
                        if (response.getData() != null) {
                            loadFailedLiveData.value = false
                            reportLiveData.value = response.getData()
                        } else {
                            showServerError()
                            loadFailedLiveData.value = true
                        }
                    }
                    ApiResponse.STATE_FAILED -> {
                        hideLoading()
                        loadFailedLiveData.value = true
                        if (response.getCode() == 552) {
                            noPermissionLiveData.postValue(true)
                        } else if (NetworkUtils.isConnected()) {
                            showServerError()
                        } else {
                            showNetError()
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns nqbank_report_yi_daynight below 4, nqbank_report_zhong_daynight from 4 up to but not
     * including 5, and nqbank_report_nan_daynight otherwise. For example, 4.5 falls in the middle
     * band, and NaN fails both tests and gets the last drawable.
     */
    fun getRateLevelRes(rate: Float): Int {
        if (rate < 4) {
            return QbankResources.DrawableRes2.nqbank_report_yi_daynight
        } else if (rate < 5) {
            return QbankResources.DrawableRes2.nqbank_report_zhong_daynight
        } else {
            return QbankResources.DrawableRes2.nqbank_report_nan_daynight
        }

    }

    /**
     * Types 10, 21, 12 and 24 compute rightCount times 100/count, so 7 right of 20 gives 35.0.
     * Other types return correct as it is. A zero or negative value returns 0.02 instead.
     */
    fun getRatePercent(type: Int, it: ReportEntity): Double {
        return if (type == 10 || type == 21 || type == 12 || type == 24) {
            if (it.rightCount > 0) {
                it.rightCount * (100.0 / it.count)
            } else
                0.02
        } else {
            if (it.correct > 0)
                it.correct.toDouble()
            else
                0.02
        }
    }

    /**
     * Passes at 70 or above, for any VIP user, or whenever the user is not logged in. For example,
     * 69.9 fails only for a logged-in user who is not a VIP.
     */
    fun isQualified(value: Double): Boolean {
        return value >= 70 || QbankUserInfo.isVipUser || !QbankConfig.isLogin
    }

    /**
     * Requires a non-empty list and reorders the caller's entries in place. It returns 100 unless
     * the largest value is above 100; then it returns that value rounded up to a multiple of 100,
     * so 230 gives 2 + 1 = 3, which is 300, and 300 stays 300.
     */
    fun getTopRate(rateList: List<ReportEntity.Correc>): Float {


        // Comparing every i against every j and swapping when the i-th value is larger leaves the
        // values in descending order, so index 0 holds the maximum. Only the correct fields move
        // between entries.
        for (i in rateList.indices) {
            for (j in rateList.indices) {
                if (rateList[i].correct > rateList[j].correct) {
                    val temp = rateList[i].correct
                    rateList[i].correct = rateList[j].correct
                    rateList[j].correct = temp
                }
            }
        }
        var top = 100F
        if (rateList[0].correct > 100) {
            // round the highest rate up to the next multiple of 100
            val max = (rateList[0].correct / 100).toInt() + if (rateList[0].correct % 100 > 0) 1 else 0
            top = (max * 100).toFloat()
        }
        return top
    }
    /**
     * Types 2 and 8 each get their own event name, and 10 and 21 share one. Any other type,
     * including 12 and 24, falls back to c_report.
     */
    fun getPageEvent(pageType:Int):String{
        var event = "c_report"
        when(pageType){
            2 -> event = "c_tkbgzxzj_tikuconsult"
            8 -> event = "c_tkbgzxzx_tikuconsult"
            10, 21 -> event = "c_tkbgzxkd_tikuconsult"
            else -> {
            }
        }
        return event
    }

}
