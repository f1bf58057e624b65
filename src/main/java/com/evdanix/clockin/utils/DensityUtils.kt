package com.evdanix.clockin.utils

import android.content.Context

/**
 * dp to pixels with the context's display density.
 */
class DensityUtils {
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
