/*
 * Copies a view's current height into a ConstraintLayout's FrameLayout params and reassigns them
 * so the new height is applied.
 */
package com.android.duia.courses.ui

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout

internal class HeightSyncRunnable(private val params: FrameLayout.LayoutParams, private val view: View, private val layout: ConstraintLayout):Runnable {
    override fun run() {
        params.height = view.height
        layout.layoutParams = params
    }

}
