package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SPUtils

/**
 * Text of the answer analysis whose size follows the question bank's font level (missing class,
 * written from its caller QbankAnalyzeView): the level "QBANK_FONT_SIZE" of "qbank-setting"
 * (1 small, 2 normal, 3 large) scales the size set in the layout by 0.8 or 1.2, as
 * QbankRichTextView does for its texts.
 */
class QbankSizeChangeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val size = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        if (size == 1) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 0.8f)
        } else if (size == 3) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.2f)
        }
    }
}
