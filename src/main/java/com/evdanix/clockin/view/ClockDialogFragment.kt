/*
 * Daily clock-in popup. onCreate builds the presenter and records the dialog's creation date in
 * AwardPreferenceStore. onCreateView fills the tip from the arguments that newInstance packed and
 * wires the clock-in button to the presenter. The presenter reports back through the
 * ClockDialogView callbacks: the button is disabled while a request runs, re-enabled with a toast
 * on failure, and the dialog closes itself on success. Subscriptions it registers are cleared in
 * onDestroy.
 */
package com.evdanix.clockin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.evdanix.clockin.R
import com.evdanix.clockin.api2.AwardPreferenceStore
import com.evdanix.clockin.presenter.ClockInPresenter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat

/**
 * The daily clock-in reminder that ClockModuleServiceImpl queues in PuwManager: continuous and
 * total days and how many days are left to the next gift; "clock in" clocks in for today. Once
 * created it stores today's date (server time), so the reminder shows once a day.
 */
class ClockDialogFragment : DialogFragment(), ClockDialogView {

    private val disposables = CompositeDisposable()
    private var clockInTv: TextView? = null
    private lateinit var presenter: ClockInPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ClockInPresenter(this)
        // Falls back to the device clock only when there are no arguments at all. A bundle without
        // cur_time makes getLong return 0.
        val curTime = arguments?.getLong(ARG_CUR_TIME) ?: System.currentTimeMillis()
        // The date is saved as yyyy-MM-dd text in the device's time zone. It is saved on every
        // creation, including re-creation after a configuration change.
        AwardPreferenceStore().saveLastCreateDialogDate(SimpleDateFormat("yyyy-MM-dd").format(curTime))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.clock_dialog_clock_in, container, false)
        // With no arguments, every count reads as 0.
        val args = arguments ?: Bundle()
        val continueDays = args.getInt(ARG_CONTINUE_DAYS)
        val allDays = args.getInt(ARG_ALL_DAYS)
        val limitDays = args.getInt(ARG_LIMIT_DAYS)
        view.findViewById<TextView>(R.id.clock_dialog_tip_tv).text =
                getString(R.string.clock_dialog_tip_format, continueDays, allDays, limitDays)
        clockInTv = view.findViewById(R.id.clock_dialog_clock_in_tv)
        clockInTv?.setOnClickListener { presenter.clockIn() }
        view.findViewById<View>(R.id.clock_dialog_close_iv).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    override fun showLoading() {
        // Disabling the button keeps a second clock-in request from starting while one is running.
        clockInTv?.isEnabled = false
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun showClockInFailure(message: String?) {
        clockInTv?.isEnabled = true
        // After the fragment detaches, context is null and the toast is skipped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onClockInSuccess() {
        context?.let { Toast.makeText(it, R.string.clock_clocked_in, Toast.LENGTH_SHORT).show() }
        // dismissAllowingStateLoss still closes the dialog after the host has saved its state,
        // where dismiss would throw.
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        // Disposing the requests keeps late results from calling back into a destroyed fragment.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        private const val ARG_CONTINUE_DAYS = "continue_days"
        private const val ARG_ALL_DAYS = "all_days"
        private const val ARG_LIMIT_DAYS = "limit_days"
        private const val ARG_CUR_TIME = "cur_time"

        /**
         * Values are passed through the arguments bundle so they survive re-creation of the
         * fragment, which constructor parameters would not.
         */
        @JvmStatic
        fun newInstance(continueDays: Int, allDays: Int, limitDays: Int, curTime: Long): ClockDialogFragment {
            val fragment = ClockDialogFragment()
            val args = Bundle()
            args.putInt(ARG_CONTINUE_DAYS, continueDays)
            args.putInt(ARG_ALL_DAYS, allDays)
            args.putInt(ARG_LIMIT_DAYS, limitDays)
            args.putLong(ARG_CUR_TIME, curTime)
            fragment.arguments = args
            return fragment
        }
    }
}
