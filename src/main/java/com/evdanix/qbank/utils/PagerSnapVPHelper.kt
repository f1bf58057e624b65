/*
 * Extends PagerSnapHelper so that each snap target it computes is passed to an optional callback
 * and then returned unchanged.
 */
package com.evdanix.qbank.utils

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class PagerSnapVPHelper : PagerSnapHelper() {
    private var onSnapPositionChanged: ((Int) -> Unit)? = null

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        val snapPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        // The callback receives the position exactly as super computed it, including
        // RecyclerView.NO_POSITION when no target is found.
        onSnapPositionChanged?.invoke(snapPos)
        return snapPos
    }
}
