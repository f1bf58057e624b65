/*
 * Records clock-ins and loads the related dialog, monthly logs, gift rules and target awards from
 * ClockApis.keTangClockApi. Every request runs on the io scheduler and reports on the main thread
 * through an OnHttpResponseListenner2. Calls share two side effects. Monthly logs are stored in
 * ClockLogUtils.cache under a month string and served from there on later calls. A confirmed
 * clock-in writes today's date to the clock_shared SharedPreferences and fires
 * ClockModuleServiceImpl.actionCallback. Several observers report a failure whose cause is
 * FAILURE_CAUSE_NO_INFO as a success.
 */
package com.evdanix.clockin.api2

import android.content.Context
import com.evdanix.clockin.api.ClockApis
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.service.ClockModuleServiceImpl
import com.evdanix.clockin.utils.ClockLogUtils
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat

class ClockInRepository : ClockDialogApi {
    override fun requestClockAward(skuId: Int,
                                   userId: Int,
                                   onResponse: OnHttpResponseListenner2<BaseModle<BaseAward>>) {
        // userId arrives as an Int and is widened to a Long only for savePunchCard, while the
        // other requests in this class pass it as an Int.
        ClockApis.keTangClockApi
            .savePunchCard(skuId, userId.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<BaseAward>>() {
                override fun onSuccess(baseModule: BaseModle<BaseAward>) {
                    handleAwardSuccess(baseModule)
                }

                override fun onSubscribe(d: Disposable) {
                    onResponse.onSubscribe(d)
                }

                override fun onFailure(baseModule: BaseModle<BaseAward>?, e: Throwable) {
                    handleAwardFailure(baseModule, e)
                }

                override fun onComplete() {
                }

                // The listener is called before saveLastClockDate and notifyClockInListener, so an
                // exception thrown from its onSuccsess would skip both.
                private fun handleAwardSuccess(baseModule: BaseModle<BaseAward>) {
                    onResponse.onSuccsess(baseModule)
                    saveLastClockDate()
                    notifyClockInListener()
                }

                private fun handleAwardFailure(baseModule: BaseModle<BaseAward>?,
                                               e: Throwable) {
                    // A failure counts as success only when a body exists and its cause is
                    // FAILURE_CAUSE_NO_INFO. It then goes through handleAwardSuccess, so the date
                    // is saved and the callback fired as on a normal success. With a null body, or
                    // any other cause, the listener gets onFailure.
                    baseModule?.let {
                        if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                            handleAwardSuccess(it)
                            // This return stops onFailure from also being called after the success
                            // path has run.
                            return
                        }
                    }

                    onResponse.onFailure(baseModule, e)
                }
            })
    }

    override fun requestClockDialog(skuId: Int,
                                    userId: Int,
                                    type: Int,
                                    onResponse: OnHttpResponseListenner2<BaseModle<ClockDialogInfo>>) {
        // Passes clockStatus 0 to requestClockDialogInfo; callers that need a different status
        // must call requestClockDialogInfo directly.
        requestClockDialogInfo(skuId, userId, type, 0, onResponse)
    }

    fun requestClockDialogInfo(skuId: Int,
                               userId: Int,
                               type: Int,
                               clockStatus: Int,
                               onResponse: OnHttpResponseListenner2<BaseModle<ClockDialogInfo>>) {
        ClockApis.keTangClockApi
            .getPunchCardPop(skuId, userId, type, clockStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<BaseModle<ClockDialogInfo>>() {
                override fun onSuccess(baseModule: BaseModle<ClockDialogInfo>) {
                    handleDialogSuccess(baseModule)
                }

                override fun onSubscribe(d: Disposable) {
                    onResponse.onSubscribe(d)
                }

                override fun onFailure(baseModule: BaseModle<ClockDialogInfo>?, e: Throwable) {
                    handleDialogFailure(baseModule, e)
                }

                override fun onComplete() {

                }

                private fun handleDialogSuccess(baseModule: BaseModle<ClockDialogInfo>) {
                    onResponse.onSuccsess(baseModule)
                    // A null resInfo or status becomes 0 before the comparison. Today's date is
                    // saved and the callback fired only when the status equals
                    // STATUS_TODAY_ALREADY_CLOCK, and only after the listener has been told.
                    val status = baseModule.resInfo?.status ?: 0
                    if (status == ClockDialogInfo.STATUS_TODAY_ALREADY_CLOCK) {
                        saveLastClockDate()
                        notifyClockInListener()
                    }
                }

                private fun handleDialogFailure(baseModule: BaseModle<ClockDialogInfo>?,
                                                e: Throwable) {
                    onResponse.onFailure(baseModule, e)
                }
            })
    }


    fun loadClockInLog(skuId: Int,
                       userId: Int,
                       month: String,
                       onResponse: OnHttpResponseListenner2<BaseModle<ClockInLog>>) {
        // On a cache hit the result is delivered at once on the caller's thread and onSubscribe is
        // never called, so the caller gets no Disposable. Once a month loads successfully, every
        // later call for the same month string is answered here; this method never expires the
        // entry.
        val cachedInfo = ClockLogUtils.cache[month]
        cachedInfo?.let {
            // 从缓存中获取
            onResponse.onSuccsess(it)
            return
        }

        // Only successful responses are cached, by ClockInLogResponseObserver, so after a failure
        // the next call for that month tries the network again.
        ClockApis.keTangClockApi
            .getPunchCardLog(skuId, userId, month)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ClockInLogResponseObserver(onResponse, month))
    }

    fun loadGiftRules(skuId: Int,
                        onResponse: OnHttpResponseListenner2<BaseModle<String>>) {
        ClockApis.keTangClockApi
            .getGiftRules(skuId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StringResponseObserver(onResponse))
    }

    fun loadClockInLogByDate(skuId: Int,
                             userId: Int,
                             year: Int,
                             month: Int,
                             onResponse: OnHttpResponseListenner2<BaseModle<ClockInLog>>) {
        // Builds a year-then-month key by zero-padding single-digit months. For example, month 3
        // gives the year followed by "03" and month 11 gives the year followed by "11". month is
        // not range-checked, so 0 gives the year followed by "00". This key must match the month
        // strings other callers pass to loadClockInLog, or the same data is cached under two keys.
        val nowMonthStr = if (month < 10) {
            "$year" + "0" + month
        } else {
            "" + year + month
        }
        loadClockInLog(skuId, userId, nowMonthStr, onResponse)
    }

    fun loadTargetAwards(skuId: Int,
                         userId: Int,
                         onResponse: OnHttpResponseListenner2<BaseModle<List<TargetAward>>>) {
        ClockApis.keTangClockApi
            .getGiftList(skuId, userId.toLong())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TargetAwardResponseObserver(onResponse))
    }

    /**
     * Holds the month key so that a successful response is cached under the same key that
     * loadClockInLog looked up.
     */
    private class ClockInLogResponseObserver(
        private val listener: OnHttpResponseListenner2<BaseModle<ClockInLog>>,
        private val month: String
    ) : ApiObserver<BaseModle<ClockInLog>>() {

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<ClockInLog>) {
            handleClockInLogSuccess(baseModule)
        }

        override fun onFailure(baseModule: BaseModle<ClockInLog>?, e: Throwable) {
            handleClockInLogFailure(baseModule, e)
        }

        override fun onComplete() {

        }

        /**
         * The listener is notified before the cache is written. The whole BaseModle wrapper is
         * stored, and a later cache hit hands back that same object.
         */
        private fun handleClockInLogSuccess(baseModule: BaseModle<ClockInLog>) {
            listener.onSuccsess(baseModule)
            ClockLogUtils.cache.put(
                month, baseModule
            )
        }

        private fun handleClockInLogFailure(baseModule: BaseModle<ClockInLog>?,
                                            e: Throwable) {
            listener.onFailure(baseModule, e)

        }
    }

    private class StringResponseObserver(
        private val listener: OnHttpResponseListenner2<BaseModle<String>>
    ) : ApiObserver<BaseModle<String>>() {
        override fun onSuccess(baseModule: BaseModle<String>) {
            handleStringSuccess(baseModule)
        }

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onFailure(baseModule: BaseModle<String>?, e: Throwable) {
            handleStringFailure(baseModule, e)
        }

        override fun onComplete() {
        }

        private fun handleStringSuccess(baseModule: BaseModle<String>) {
            listener.onSuccsess(baseModule)
        }

        private fun handleStringFailure(baseModule: BaseModle<String>?,
                                        e: Throwable) {
            // A FAILURE_CAUSE_NO_INFO failure is reported through onSuccsess with a baseModule
            // that may be null, so the listener's success path must accept null.
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                listener.onSuccsess(baseModule)
            } else {
                listener.onFailure(baseModule, e)
            }
        }

    }

    private class TargetAwardResponseObserver(
        private val listener: OnHttpResponseListenner2<BaseModle<List<TargetAward>>>
    ) : ApiObserver<BaseModle<List<TargetAward>>>() {

        override fun onSubscribe(d: Disposable) {
            listener.onSubscribe(d)
        }

        override fun onSuccess(baseModule: BaseModle<List<TargetAward>>) {
            handleTargetAwardSuccess(baseModule)
        }

        override fun onFailure(baseModule: BaseModle<List<TargetAward>>?, e: Throwable) {
            handleTargetAwardFailure(baseModule, e)
        }

        override fun onComplete() {

        }

        private fun handleTargetAwardSuccess(baseModule: BaseModle<List<TargetAward>>) {
            listener.onSuccsess(baseModule)
        }

        private fun handleTargetAwardFailure(baseModule: BaseModle<List<TargetAward>>?,
                                             e: Throwable) {
            // This follows the same rule as StringResponseObserver: a FAILURE_CAUSE_NO_INFO
            // failure goes to onSuccsess, possibly with a null body, and every other cause goes to
            // onFailure.
            if (e.getHttpApiFailureCause() == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                listener.onSuccsess(baseModule)
            } else {
                listener.onFailure(baseModule, e)
            }
        }

    }

    /**
     * Stores today's date as yyyy-MM-dd under last_clock_date_ plus user and sku, so user 42 on
     * sku 7 writes last_clock_date_42_7. The key comes from UserHelper.USERID and
     * SkuHelper.SKU_ID_CURRENT, not from the ids passed to the request. SimpleDateFormat uses the
     * device's default time zone, and apply() writes to disk asynchronously.
     */
    private fun saveLastClockDate() {
        val sp = ApplicationHelper.mAppContext
            .getSharedPreferences("clock_shared", Context.MODE_PRIVATE)
        val dateStr = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
        val userId = UserHelper.USERID
        val skuId = SkuHelper.SKU_ID_CURRENT
        sp.edit().putString("last_clock_date_" + userId + "_" + skuId, dateStr).apply()
    }

    private fun notifyClockInListener() {
        // If no actionCallback is registered, nothing is notified.
        ClockModuleServiceImpl.actionCallback?.onAction()
    }
}
