/*
 * Drives a purchase through three chained requests, each run on the IO scheduler and observed on
 * the main thread. payDirectly loads the commodity details to get an optional promotion id, and
 * validateBalance submits the order with that id. On state 0, obtainClass is called one second
 * later with the returned pay number. Each final outcome is written to payStatus and, when a
 * GoodsBean is given, copied into its payResult, so the item and the LiveData hold the same
 * result.
 */
package com.android.duia.courses.viewmodel

import android.os.Handler
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.duia.courses.model.GoodsBean
import com.android.duia.courses.model.PayResult
import com.android.duia.courses.model.Result
import com.android.duia.courses.net.CourseHelper
import com.evdanix.config.AppConfig
import com.evdanix.user.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PayViewModel : ViewModel() {

    /**
     * Holds only the commodity-detail subscription; the order and class requests keep theirs in
     * locals.
     */
    var disposable: Disposable? = null

    val payStatus: MutableLiveData<PayResult> = MutableLiveData()


    fun payDirectly(comId: Int, good: GoodsBean? = null) {
        disposable = CourseHelper.makeRequest().commodityDetail(comId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A missing resInfo gives a null promotion id, which validateBalance sends as
                    // 0.
                    val pid = if (it.resInfo == null) null else it.resInfo!!.promotionId
                    validateBalance(comId, pid, good)
                }, {
                    // A failed detail request ends the flow here with Result.FAILED and the
                    // throwable's message, and no order is submitted.
                    payStatus.value = PayResult(Result.FAILED, it.message)
                    good?.payResult = payStatus.value
                })
    }


    private fun validateBalance(comId: Int, pid: Int?, good: GoodsBean? = null) {
        // The user id and token come from UserSession and the app type and channel from AppConfig;
        // the remaining arguments are fixed apart from the promotion id.
        val disposable = CourseHelper.makeRequest().payDirectly(UserSession.getUserId().toString(),
                comId, "0", 0,
                null, UserSession.getToken(), null, null,
                null, null, null, null,
                0, if (pid == null) 0 else pid,
                AppConfig.getAppType(), AppConfig.getChannel(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only state 0 continues the flow. For example, state -2 reports
                    // resInfo.errorTitle, while an unlisted state such as 3 falls to the else
                    // branch and reports stateInfo as an error.
                    when (it.state) {
                        0 ->
                            // fetch the classes one second later
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    // payNum is null when resInfo is missing, and it is passed on
                                    // unchanged.
                                    obtainClass(it.resInfo?.payNum, good)
                                }
                            }, 1000)
                        -4 -> {
                            payStatus.value = PayResult.failed(it.stateInfo)
                            good?.payResult = payStatus.value
                        }
                        -2 -> {
                            payStatus.value = PayResult.error(it.resInfo?.errorTitle)
                            good?.payResult = payStatus.value
                        }
                        else -> {
                            //其他提示错误
                            payStatus.value = PayResult.error(it.stateInfo)
                            good?.payResult = payStatus.value
                        }

                    }
                }, {
                    // Transport or parsing failures of the order request end here, not in the
                    // state switch.
                    payStatus.value = PayResult.error(it.message)
                    good?.payResult = payStatus.value

                })
        disposable.isDisposed
    }


    /**
     * Any successful response sets PayResult.SUCCESS, whatever its body holds.
     */
    internal fun obtainClass(payNum: String?, good: GoodsBean? = null) {
        val disposable = CourseHelper.makeRequest().payClasses(UserSession.getUserId().toString(), payNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    payStatus.value = PayResult.SUCCESS
                    good?.payResult = payStatus.value
                }, {
                    payStatus.value = PayResult.error(it.message)
                    good?.payResult = payStatus.value
                })
        disposable.isDisposed
    }

}
