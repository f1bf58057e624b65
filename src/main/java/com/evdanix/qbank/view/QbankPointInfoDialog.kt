/*
 * Builds the point-details dialog in code rather than from a layout: onCreateView stacks a title,
 * the point text, its frequency line and a close text in a white vertical LinearLayout. The two
 * values come from the fragment arguments under the companion's keys. Nothing is kept in fields,
 * so each time the fragment creates its view the rows are rebuilt from the arguments.
 */
package com.evdanix.qbank.view

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.evdanix.qbank.R

/**
 * Exam point details of the answer analysis (missing class, written from its caller
 * QbankAnalyzeView): the tapped point's chain ("key_point", e.g. "C>B>A") and its exam frequency
 * ("key_ponitFrequency"); "知道了" closes it.
 */
class QbankPointInfoDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        // 20dp in pixels: the point and frequency rows get half of it above them, and the close
        // text gets all of it.
        val pad = (20 * density).toInt()
        val body = LinearLayout(context)
        body.orientation = LinearLayout.VERTICAL
        body.setPadding(pad, pad, pad, pad)
        body.setBackgroundColor(Color.WHITE)

        val title = TextView(context)
        title.setText(R.string.qbank_point_info_title)
        title.textSize = 17f
        title.setTextColor(ContextCompat.getColor(context, R.color.qbank_c_303133))
        body.addView(title)

        val point = TextView(context)
        // Missing arguments or a missing key give an empty line rather than a crash.
        point.text = arguments?.getString(KEY_POINT) ?: ""
        point.textSize = 15f
        point.setTextColor(ContextCompat.getColor(context, R.color.qbank_c_303133))
        point.setPadding(0, pad / 2, 0, 0)
        body.addView(point)

        val frequency = TextView(context)
        // Bundle.getInt returns 0 for a missing key and ?: 0 covers missing arguments, so the line
        // shows 0 in both cases.
        frequency.text = getString(R.string.qbank_point_info_frequency, arguments?.getInt(KEY_PONIT_FREQUENCY) ?: 0)
        frequency.textSize = 13f
        frequency.setTextColor(ContextCompat.getColor(context, R.color.qbank_c_909399))
        frequency.setPadding(0, pad / 2, 0, 0)
        body.addView(frequency)

        val close = TextView(context)
        close.setText(R.string.qbank_point_info_close)
        close.gravity = Gravity.CENTER
        close.textSize = 15f
        close.setTextColor(ContextCompat.getColor(context, R.color.qbank_color_main))
        close.setPadding(0, pad, 0, 0)
        close.setOnClickListener { dismiss() }
        body.addView(close)
        return body
    }

    /**
     * A key written differently by the caller reads as missing here, giving empty text and
     * frequency 0.
     */
    companion object {
        private const val KEY_POINT = "key_point"
        private const val KEY_PONIT_FREQUENCY = "key_ponitFrequency"
    }
}
