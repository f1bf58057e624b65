package com.evdanix.duiba.luntan.utils

import android.graphics.Rect
import android.view.View

/**
 * Whether a touch (window coordinates) falls on a view.
 */
object TouchUtil {

    @JvmStatic
    fun isTouchInside(view: View?, x: Int, y: Int): Boolean {
        if (view == null || !view.isShown) return false
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height).contains(x, y)
    }
}
