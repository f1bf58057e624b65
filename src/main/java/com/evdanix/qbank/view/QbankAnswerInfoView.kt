package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.evdanix.qbank.R
import com.evdanix.qbank.utils.TimeFormatter

/**
 * The answer statistics of one question under its analysis (missing class, written from its
 * caller QbankAnalyzeView.setData(useTime, errorCount, doCount)): the time the user spent on it
 * and, when anybody answered it, how often it was answered and the share answered right
 * ((doCount - errorCount) of doCount).
 */
class QbankAnswerInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val infoText = QbankSizeChangeTextView(context)

    init {
        orientation = HORIZONTAL
        infoText.textSize = 13f
        infoText.setTextColor(ContextCompat.getColor(context, R.color.qbank_c_909399))
        addView(infoText)
    }

    fun setData(useTime: Long, errorCount: Int, doCount: Int) {
        val time = TimeFormatter.formatDuration(useTime)
        infoText.text = if (doCount > 0) {
            val rightRate = (doCount - errorCount).coerceAtLeast(0) * 100 / doCount
            context.getString(R.string.qbank_answer_info, time, doCount, rightRate)
        } else {
            context.getString(R.string.qbank_answer_info_none, time)
        }
    }
}
