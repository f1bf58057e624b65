/*
 * Callbacks the clock-in presenter uses for the day counts, awards, target-gift list, sharing and
 * calendar. ClockInActivity reads the year and month pairs as 1-based months.
 */
package com.evdanix.clockin.view

import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.TargetAward
import io.reactivex.disposables.Disposable

/**
 * The clock-in page as ClockPresenter drives it.
 */
interface ClockView {
    fun addDisposable(disposable: Disposable)
    fun onShareAvailable()
    fun onShareUnavailable()
    fun showContinueDays(days: Int, isAnim: Boolean)
    fun showTotalDays(days: Int, isAnim: Boolean)
    fun showAward(award: BaseAward)
    fun onClockInSuccess()
    fun showTargetAwardsEmpty()
    fun showTargetAwardsContent()
    fun showTargetAwards(awards: MutableList<TargetAward>)
    fun showTargetAwardsAt(awards: MutableList<TargetAward>, index: Int)
    fun showShare(text: String)
    /**
     * The vararg lets one call mark any number of days, including none.
     */
    fun markClockInDays(vararg days: com.haibin.calendarview.Calendar)
    fun setCalendarRange(startYear: Int, startMonth: Int, endYear: Int, endMonth: Int)
    fun scrollToMonth(year: Int, month: Int)
    fun setSelectedMonth(year: Int, month: Int)
    fun showYearMonth(year: Int, month: Int)
}
