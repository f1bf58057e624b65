package com.example.duia_customerService.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The user's bubble text; firstRun tells whether the text is shown for the first time.
 */
class TextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {
    var firstRun = false
        private set

    fun setFirstRun(firstRun: Boolean) {
        this.firstRun = firstRun
    }
}
