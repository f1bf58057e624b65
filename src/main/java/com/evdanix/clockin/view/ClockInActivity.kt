/*
 * Clock-in page that ClockPresenter drives through ClockView. The presenter sets the allowed month
 * range, the selected month and the clocked-in days. The activity keeps these as year*100+month
 * keys and yyyymmdd ints, and redraws its own grid calendar with renderMonth whenever the month or
 * the marks change. The month arrows move within the range and ask the presenter for logs around
 * the new month. Continuous and total day counts are kept in fields because the gift list and the
 * share page read them later, and earned awards queue into one dialog.
 */
package com.evdanix.clockin.view

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.clockin.R
import com.evdanix.clockin.adapter.ClockInTargetAwardAdapter
import com.evdanix.clockin.dialog.ClockAwardCompleteDialog
import com.evdanix.clockin.entity.BaseAward
import com.evdanix.clockin.entity.TargetAward
import com.evdanix.clockin.presenter.ClockPresenter
import com.evdanix.clockin.service.ClockModuleServiceImpl
import io.reactivex.disposables.Disposable
import java.util.Calendar

/**
 * The clock-in page (started by ClockModuleServiceImpl.startClockIn): continuous and total
 * clock-in days, the month calendar with the days clocked in, and the gifts for reaching a number
 * of days; "my gifts" opens the gifts earned (AcquiredAwardActivity). Opening the page clocks in
 * for today when the server says it has not been done yet.
 */
class ClockInActivity : ClockBaseActivity(), ClockView, AnchorViewProvider {

    private lateinit var presenter: ClockPresenter
    private lateinit var continueDaysTv: TextView
    private lateinit var totalDaysTv: TextView
    private lateinit var clockStateTv: TextView
    private lateinit var yearMonthTv: TextView
    private lateinit var calendarGrid: GridLayout
    private lateinit var targetAwardRv: RecyclerView
    private lateinit var targetAwardEmptyTv: TextView
    private lateinit var shareTv: TextView
    private lateinit var awardAdapter: ClockInTargetAwardAdapter

    /**
     * The last counts shown; showTargetAwards and showShare read them.
     */
    private var continueDays = 0
    private var totalDays = 0
    /**
     * Month keys as year*100+month, so months compare in calendar order: year*100+12 is below
     * (year+1)*100+1. Both are 0 until setCalendarRange runs, and until then moveMonth rejects
     * every step because any real key is above 0.
     */
    private var startKey = 0
    private var endKey = 0
    /**
     * shownYear 0 means no month has been chosen yet, and renderMonth draws nothing until one is.
     */
    private var shownYear = 0
    private var shownMonth = 0
    /** Marked days as yyyymmdd. */
    private val markedDays = HashSet<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_clock_in)
        continueDaysTv = findViewById(R.id.clock_continue_days_tv)
        totalDaysTv = findViewById(R.id.clock_total_days_tv)
        clockStateTv = findViewById(R.id.clock_state_tv)
        yearMonthTv = findViewById(R.id.clock_year_month_tv)
        calendarGrid = findViewById(R.id.clock_calendar_grid)
        targetAwardRv = findViewById(R.id.clock_target_award_rv)
        targetAwardEmptyTv = findViewById(R.id.clock_target_award_empty_tv)
        shareTv = findViewById(R.id.clock_share_tv)
        findViewById<View>(R.id.clock_back_iv).setOnClickListener {
            // The host's click listener, if one is set, is told about the back click before the
            // page closes.
            ClockModuleServiceImpl.clickListener?.onClick(it)
            finish()
        }
        findViewById<View>(R.id.clock_prev_month_iv).setOnClickListener { moveMonth(-1) }
        findViewById<View>(R.id.clock_next_month_iv).setOnClickListener { moveMonth(1) }
        shareTv.setOnClickListener { presenter.loadShareText() }
        findViewById<View>(R.id.clock_my_awards_tv).setOnClickListener { AcquiredAwardActivity.start(this) }
        awardAdapter = ClockInTargetAwardAdapter(this)
        targetAwardRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        targetAwardRv.adapter = awardAdapter
        presenter = ClockPresenter(this)
        // Loading starts last, after every view and the adapter exist for the callbacks.
        presenter.loadAll()
    }

    /**
     * Steps from day 1 of the shown month so that adding months never clips to a shorter month;
     * Calendar.add rolls the year, so a step of 1 from month 12 gives month 1 of the next year.
     */
    private fun moveMonth(step: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(shownYear, shownMonth - 1, 1)
        calendar.add(Calendar.MONTH, step)
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val key = year * 100 + month
        // A step outside the allowed range is ignored.
        if (key < startKey || key > endKey) return
        setSelectedMonth(year, month)
        showYearMonth(year, month)
        // The new month is drawn and titled before its logs arrive; markClockInDays redraws the
        // grid when they do.
        presenter.loadLogsAround(year, month)
    }

    /** The earned-award dialog shrinks towards "my gifts", where the award is kept. */
    override val anchorView: View?
        get() = findViewById(R.id.clock_my_awards_tv)

    override fun addDisposable(disposable: Disposable) {
        trackDisposable(disposable)
    }

    override fun onShareAvailable() {
        shareTv.visibility = View.VISIBLE
    }

    override fun onShareUnavailable() {
        shareTv.visibility = View.GONE
    }

    override fun showContinueDays(days: Int, isAnim: Boolean) {
        continueDays = days
        continueDaysTv.text = days.toString()
        // The host's index listener, if one is set, receives every new continuous-day count.
        ClockModuleServiceImpl.indexListener?.onIndex(days)
    }

    override fun showTotalDays(days: Int, isAnim: Boolean) {
        totalDays = days
        totalDaysTv.text = days.toString()
    }

    override fun showAward(award: BaseAward) {
        // Awards earned together are shown one after the other in one dialog.
        val shown = supportFragmentManager.findFragmentByTag(AWARD_DIALOG_TAG) as? ClockAwardCompleteDialog
        if (shown != null) {
            shown.addAward(award)
            return
        }
        val dialog = ClockAwardCompleteDialog.newInstance()
        dialog.addAward(award)
        // showNow commits immediately, so an award arriving right after this finds the dialog by
        // its tag and joins it instead of opening a second dialog.
        dialog.showNow(supportFragmentManager, AWARD_DIALOG_TAG)
    }

    override fun onClockInSuccess() {
        clockStateTv.setText(R.string.clock_clocked_in)
    }

    override fun showTargetAwardsEmpty() {
        targetAwardRv.visibility = View.GONE
        targetAwardEmptyTv.visibility = View.VISIBLE
    }

    override fun showTargetAwardsContent() {
        targetAwardRv.visibility = View.VISIBLE
        targetAwardEmptyTv.visibility = View.GONE
    }

    override fun showTargetAwards(awards: MutableList<TargetAward>) {
        // The adapter gets whatever continueDays holds at this moment, so the progress is current
        // only if showContinueDays ran first.
        awardAdapter.setAwardsAndDays(awards, continueDays)
    }

    override fun showTargetAwardsAt(awards: MutableList<TargetAward>, index: Int) {
        // The index is the continuous-day count: the gifts already reached drop out of the list.
        awardAdapter.setAwardsAndDays(awards, index)
    }

    override fun showShare(text: String) {
        // Opens the share page with the counts stored by showContinueDays and showTotalDays.
        ClockShareActivity.start(this, continueDays, totalDays)
    }

    override fun markClockInDays(vararg days: com.haibin.calendarview.Calendar) {
        for (day in days) {
            // Packs the day as year*10000+month*100+day, the same form renderMonth checks. Marks
            // only accumulate; nothing here removes them.
            markedDays.add(day.year * 10000 + day.month * 100 + day.day)
        }
        renderMonth()
    }

    override fun setCalendarRange(startYear: Int, startMonth: Int, endYear: Int, endMonth: Int) {
        // These keys are the bounds moveMonth checks.
        startKey = startYear * 100 + startMonth
        endKey = endYear * 100 + endMonth
    }

    override fun scrollToMonth(year: Int, month: Int) {
        // Moves the grid only; the title is set by showYearMonth.
        setSelectedMonth(year, month)
    }

    override fun setSelectedMonth(year: Int, month: Int) {
        shownYear = year
        shownMonth = month
        renderMonth()
    }

    override fun showYearMonth(year: Int, month: Int) {
        // Pads the month to two digits, so month 7 shows as "-07".
        yearMonthTv.text = "$year-${if (month < 10) "0$month" else month.toString()}"
    }

    /** Fills the grid with the days of the shown month; days clocked in are highlighted. */
    private fun renderMonth() {
        if (shownYear == 0) return
        calendarGrid.removeAllViews()
        val calendar = Calendar.getInstance()
        calendar.set(shownYear, shownMonth - 1, 1)
        // Leading blank cells start the week on Sunday: DAY_OF_WEEK minus SUNDAY runs from 0 for
        // Sunday to 6 for Saturday, so a month that begins on a Wednesday gets 3 blanks.
        val offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
        // Gives the month's true length, 28 to 31, with leap years included.
        val dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 0 until offset) {
            calendarGrid.addView(dayCell(""))
        }
        for (day in 1..dayCount) {
            val cell = dayCell(day.toString())
            if (markedDays.contains(shownYear * 10000 + shownMonth * 100 + day)) {
                // Marked days get the selected state, the signed background and white text; every
                // other day keeps the dark gray text set in dayCell.
                cell.isSelected = true
                cell.setBackgroundResource(R.drawable.clock_day_signed_bg)
                cell.setTextColor(Color.WHITE)
            }
            calendarGrid.addView(cell)
        }
    }

    private fun dayCell(text: String): TextView {
        val cell = TextView(this)
        cell.text = text
        cell.gravity = Gravity.CENTER
        cell.setTextColor(Color.DKGRAY)
        // A column weight of 1 with width 0 makes all cells share the grid's width equally.
        val params = GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f))
        params.width = 0
        params.height = resources.getDimensionPixelSize(R.dimen.clock_day_cell_height)
        cell.layoutParams = params
        return cell
    }

    companion object {
        private const val AWARD_DIALOG_TAG = "clock_award_complete"
    }
}
