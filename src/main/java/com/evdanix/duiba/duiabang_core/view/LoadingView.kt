/*
 * Covers its area with a centred ProgressBar.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Full-page loading indicator: a spinning progress wheel in the middle.
 */
class LoadingView(context: Context) : FrameLayout(context) {
    private val progressBar = ProgressBar(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Being clickable, it consumes taps on the overlay so they do not reach the views beneath.
        isClickable = true
    }

    /**
     * Only makes the wheel visible, which it already is when the view is created.
     */
    fun start() {
        progressBar.visibility = VISIBLE
    }
}
