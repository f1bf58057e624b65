/*
 * Drives the clock-in calendar screen. loadAll sets the date fields, renders a calendar spanning
 * six months on either side of the current month, loads clock-in info and checks whether sharing
 * is available. Clock-in info supplies the streak and total counts and the target award progress,
 * and it calls clockIn automatically when its status is 0. A successful clockIn refreshes this
 * month's logs and the info again. Month logs arrive as millisecond timestamps and become marked
 * calendar days, and every network callback hands its Disposable to the view.
 */
package com.evdanix.clockin.presenter

import android.text.TextUtils
import android.widget.Toast
import com.blankj.utilcode.util.Utils
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.AwardApi
import com.evdanix.clockin.api2.AwardPreferenceStore
import com.evdanix.clockin.api2.ClockInRepository
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.ClockDialogInfo
import com.evdanix.clockin.entity.ClockInLog
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.utils.ClockDateHelper
import com.evdanix.clockin.utils.ClockLogUtils
import com.evdanix.clockin.view.ClockView
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.Collections

class ClockPresenter(mView: ClockView) {
    private val view: ClockView = mView
    /**
     * Year and 1-based month of the current time, set by initDates; they stay 0 until loadAll
     * runs.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var currentMillis: Long = 0
    private val api: ClockInRepository
    /**
     * Number of months on each side of the current month that the calendar range spans.
     */
    private var monthRange: Int = 6
    private var startYear: Int = 0
    private var startMonth: Int = 0
    private var endYear: Int = 0
    private var endMonth: Int = 0

    init {
        this.api = ClockInRepository()
    }

    /**
     *加载所有
     */
    fun loadAll() {
        // initDates must come first because renderCalendars and the log loads read the year and
        // month fields it sets.
        initDates()
        renderCalendars()
        loadClockInfo()
        loadShareStatus()
    }

    /**
     *加载分享状态
     */
    fun loadShareStatus() {
        api.loadGiftRules(SkuHelper.SKU_ID_CURRENT, object : OnHttpResponseListenner2<BaseModle<String>> {
            override fun onSubscribe(d: Disposable) {
                view.addDisposable(d)
            }

            override fun onFailure(data: BaseModle<String>?, throwable: Throwable) {
                view.onShareUnavailable()
            }

            override fun onSuccsess(data: BaseModle<String>?) {
                // A missing resInfo and an empty string both count as share unavailable.
                val rulesText: String = data?.resInfo ?: run {
                    view.onShareUnavailable()
                    return@onSuccsess
                }
                if (!TextUtils.isEmpty(rulesText)) {
                    view.onShareAvailable()
                } else {
                    view.onShareUnavailable()
                }
            }
        })
    }

    /**
     * 加载签到信息
     */
    fun loadClockInfo(autoClockIn: Boolean = true, isAnim: Boolean = false) {
        val skuId = SkuHelper.SKU_ID_CURRENT
        // The numeric arguments are passed through unchanged to the repository.
        api.requestClockDialogInfo(skuId, UserHelper.USERID, 0, 1, object : OnHttpResponseListenner2<BaseModle<ClockDialogInfo>> {
            override fun onSubscribe(d: Disposable) {
                view.addDisposable(d)
            }

            override fun onFailure(modle: BaseModle<ClockDialogInfo>?, e: Throwable) {
                view.showContinueDays(0, false)
                view.showTotalDays(0, false)
            }

            override fun onSuccsess(modle: BaseModle<ClockDialogInfo>?) {
                val info: ClockDialogInfo? = modle?.resInfo
                if (info != null) {
                    val continueNum: Int = info.continueNum
                    view.showContinueDays(continueNum, isAnim)
                    // The streak count doubles as the index at which target awards are shown.
                    loadTargetAwards(continueNum)
                }
                if (info != null) {
                    view.showTotalDays(info.allNum, isAnim)
                }
                // clockIn's success calls loadClockInfo(false, true), so this auto clock-in cannot
                // repeat in a loop.
                if (info != null && info.status == 0 && autoClockIn) {
                    clockIn()
                }
                // Gifts attached to the info are shown first, then any awards cached in the
                // preference store.
                info?.backGift?.forEach { view.showAward(it) }
                showAwards(skuId)
            }
        })
    }

    fun clockIn() {
        val skuId = SkuHelper.SKU_ID_CURRENT
        api.requestClockAward(skuId, UserHelper.USERID, object : OnHttpResponseListenner2<BaseModle<BaseAward>> {
            override fun onSubscribe(d: Disposable) {
                view.addDisposable(d)
            }

            override fun onFailure(modle: BaseModle<BaseAward>?, e: Throwable) {

            }

            override fun onSuccsess(modle: BaseModle<BaseAward>?) {
                // Logs and info are refreshed before the award check, so they update even when no
                // award comes back; the refreshed counts animate.
                view.onClockInSuccess()
                saveAndLoadLogs()
                loadClockInfo(false, true)
                val award: BaseAward = modle?.resInfo ?: return
                view.showAward(award)
            }

        })
    }

    fun loadTargetAwards(index: Int) {
        // The index parameter is not sent; it only chooses how the result is shown.
        api.loadTargetAwards(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID, object : OnHttpResponseListenner2<BaseModle<List<TargetAward>>> {
            override fun onSubscribe(d: Disposable) {
                view.addDisposable(d)
            }

            override fun onFailure(modle: BaseModle<List<TargetAward>>?, e: Throwable) {
                view.showTargetAwardsEmpty()
            }

            override fun onSuccsess(resp: BaseModle<List<TargetAward>>?) {
                if (resp != null) {
                    // Copies into a mutable list so the sort does not touch the response; a null
                    // list shows empty, and a null response shows nothing at all.
                    val targetAward = resp.resInfo?.toMutableList() ?: run {
                        view.showTargetAwardsEmpty()
                        return@onSuccsess
                    }

                    sortTargets(targetAward)

                    // An empty list shows the empty state but is still passed to the view below.
                    if (targetAward.size <= 0) {
                        view.showTargetAwardsEmpty()
                    } else {
                        view.showTargetAwardsContent()
                    }
                    // -1 means show the whole list; any other value, such as the streak count from
                    // loadClockInfo, is passed as a position.
                    if (index == -1) {
                        view.showTargetAwards(targetAward)
                    } else {
                        view.showTargetAwardsAt(targetAward, index)
                    }
                }
            }
        })
    }

    /**
     * 排序目标奖品
     */
    private fun sortTargets(targetAward: MutableList<TargetAward>) {
        // Sorts in place with the shared comparator instance, whose order is described on the
        // comparator.
        Collections.sort<TargetAward>(targetAward, ClockPresenter.TargetAwardComparator.INSTANCE)
    }

    private fun saveAndLoadLogs() {
        // Invalidates the cached month before reloading so the new clock-in day is fetched rather
        // than served stale.
        ClockLogUtils.getInstance().invalidate(monthKey(year, month))
        loadMonthLogs(year, month)
    }

    fun loadShareText() {
        api.loadGiftRules(SkuHelper.SKU_ID_CURRENT, object : OnHttpResponseListenner2<BaseModle<String>> {
            override fun onSubscribe(d: Disposable) {
                view.addDisposable(d)
            }

            override fun onFailure(data: BaseModle<String>?, throwable: Throwable) {
                // Unlike loadShareStatus, failures here show toasts instead of changing view
                // state.
                Toast.makeText(Utils.getApp(), R.string.clock_please_check_network_connection, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccsess(data: BaseModle<String>?) {
                val rulesText: String = data?.resInfo ?: run {
                    Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
                    return@onSuccsess
                }
                if (!TextUtils.isEmpty(rulesText)) {
                    view.showShare(rulesText)
                } else {
                    Toast.makeText(Utils.getApp(), R.string.clock_no_data, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added for every stored month. For example, current
     * month 3 of year Y gives start month 9 of Y-1 and end month 9 of Y, because the add calls
     * roll over the year.
     */
    private fun initDates() {
        currentMillis = ClockDateHelper.getInstance().getCurrentTimeMillis()
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = currentMillis
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        calendar.add(Calendar.MONTH, -monthRange)
        startYear = calendar.get(Calendar.YEAR)
        startMonth = calendar.get(Calendar.MONTH) + 1
        // Adds twice the range because the calendar already sits monthRange months back.
        calendar.add(Calendar.MONTH, monthRange * 2)
        endYear = calendar.get(Calendar.YEAR)
        endMonth = calendar.get(Calendar.MONTH) + 1

        ClockLogUtils.getInstance().init()
    }

    /**
     * Shows the header, range and selection for the current month, then loads logs for it and its
     * two neighbours.
     */
    fun renderCalendars() {
        view.showYearMonth(year, month)
        view.setCalendarRange(startYear, startMonth, endYear, endMonth)
        view.scrollToMonth(year, month)
        view.setSelectedMonth(year, month)
        loadLogsAround(year, month)
    }

    /**
     * 加载周围的三个月的logs
     */
    fun loadLogsAround(targetYear: Int, targetMonth: Int) {
        // The day of month is set to 1, so setting a shorter month cannot roll over into the
        // next month.
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.YEAR, targetYear)
        calendar.set(Calendar.MONTH, targetMonth - 1)
        loadMonthLogs(targetYear, targetMonth)
        // Stepping back crosses years: target month 1 of year Y gives month 12 of Y-1, and the
        // later add of 2 gives month 2 of Y.
        calendar.add(Calendar.MONTH, -1)
        loadMonthLogs(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        calendar.add(Calendar.MONTH, 2)
        loadMonthLogs(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
    }

    fun loadMonthLogs(targetYear: Int, targetMonth: Int) {
        api.loadClockInLogByDate(SkuHelper.SKU_ID_CURRENT, UserHelper.USERID, targetYear, targetMonth, object : OnHttpResponseListenner2<BaseModle<ClockInLog>> {
            override fun onSubscribe(d: Disposable) {
                view.addDisposable(d)
            }

            override fun onFailure(modle: BaseModle<ClockInLog>?, e: Throwable) {

            }

            override fun onSuccsess(modle: BaseModle<ClockInLog>?) {
                // A null body, resInfo or data list marks nothing.
                val resInfo: ClockInLog = modle?.resInfo ?: return
                resInfo.data?.let { showLogDays(it) }
            }

        })
    }

    /**
     * Each timestamp is split into year, 1-based month and day in the default time zone, reusing
     * one Calendar. An empty list calls markClockInDays with no days.
     */
    fun showLogDays(data: MutableList<Long>) {
        val schemes: MutableList<com.haibin.calendarview.Calendar> = mutableListOf()
        val calendar: Calendar = Calendar.getInstance()

        for (datum in data) {
            calendar.timeInMillis = datum
            val scheme = com.haibin.calendarview.Calendar()
            scheme.year = calendar.get(Calendar.YEAR)
            scheme.month = calendar.get(Calendar.MONTH) + 1
            scheme.day = calendar.get(Calendar.DAY_OF_MONTH)
            schemes.add(scheme)
        }
        view.markClockInDays(*schemes.toTypedArray())
    }

    /**
     * "yyyymm"
     */
    fun monthKey(yearValue: Int, monthValue: Int): String {
        return if (month < 10) {
            "$year" + "0" + month
        } else {
            "$year" + "" + month
        }
    }

    fun getView(): ClockView {
        return view
    }

    private fun showAwards(skuId: Int) {
        // Reads and clears through a fresh store instance, separate from the repository field.
        val api: AwardApi = AwardPreferenceStore()
        val awards = api.getCachedAwards(skuId)
        if (awards != null) {
            awards.forEach { view.showAward(it) }
            // Clearing after display means cached awards are shown only once; a null result clears
            // nothing.
            api.clearAwards(skuId)
        }
    }

    /**
     * Orders entries with null progress last, then entries whose progress is not enabled last.
     * Entries with present below 10000 come before the rest and compare by present / 100 in
     * integer division, so 2550 vs 3000 gives -1 and 2550 vs 2599 gives 0. Two entries at or above
     * 10000 both yield 1 and compare equal, as do two nulls or two disabled entries.
     */
    private class TargetAwardComparator : Comparator<TargetAward> {

        override fun compare(o1: TargetAward, o2: TargetAward): Int {
            val p1 = o1.progress
            val p2 = o2.progress
            if (p1 == null && p2 == null) {
                return 0
            } else if (p1 == null) {
                return 1
            } else if (p2 == null) {
                return -1
            }

            val en1 = p1.isEnableProgress
            val en2 = p2.isEnableProgress
            var c1: Int
            var c2: Int
            if (!en1.get() && !en2.get()) {
                return 0
            } else if (!en1.get()) {
                return 1
            } else if (!en2.get()) {
                return -1
            }
            val x1 = p1.present
            val x2 = p2.present
            if (x1.get() / 100.0 < 100 && x2.get() / 100.0 < 100) {
                c1 = x1.get() / 100
                c2 = x2.get() / 100
            } else if (x1.get() / 100.0 < 100) {
                return -1
            } else if (x2.get() / 100.0 < 100) {
                return 1
            } else {
                c1 = x1.get() / x1.get()
                c2 = x2.get() / x2.get()
            }

            return if (c1 > c2) 1 else if (c1 == c2) 0 else -1
        }

        companion object {
            /**
             * The comparator holds no state, so one shared instance serves every sort.
             */
            val INSTANCE: Comparator<TargetAward> = ClockPresenter.TargetAwardComparator()
        }

    }
}
