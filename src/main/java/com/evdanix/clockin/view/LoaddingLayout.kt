package com.evdanix.clockin.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.clockin.R

/**
 * A cover laid over a page while it loads: a progress wheel while loading, a message on an error
 * or a missing network (the page makes the cover clickable to retry), nothing with content.
 */
class LoaddingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val progress = ProgressBar(context)
    private val message = TextView(context)

    init {
        val center = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(progress, center)
        message.setTextColor(Color.DKGRAY)
        addView(message, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        message.visibility = View.GONE
    }

    fun showLoading() {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        message.visibility = View.GONE
    }

    fun hideLoading() {
        progress.visibility = View.GONE
        if (message.visibility != View.VISIBLE) visibility = View.GONE
    }

    fun showContent() {
        visibility = View.GONE
    }

    fun showError() {
        showMessage(R.string.clock_load_error)
    }

    fun showNetworkError() {
        showMessage(R.string.clock_please_check_network_connection)
    }

    private fun showMessage(textRes: Int) {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        message.setText(textRes)
        message.visibility = View.VISIBLE
    }
}
