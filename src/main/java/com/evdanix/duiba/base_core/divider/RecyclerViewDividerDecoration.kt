/*
 * Draws a solid line under RecyclerView children and reserves matching space below each item.
 * getItemOffsets adds the gap, and onDraw paints a rectangle into it, inset by the parent's
 * padding and the side margins.
 */
package com.evdanix.duiba.base_core.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewDividerDecoration(
    val dividerHeight: Int,
    @ColorInt val dividerColor: Int,
    val needBottomDivider: Boolean = false,
    val leftMargin: Int = 0,
    val rightMargin: Int = 0
) : RecyclerView.ItemDecoration() {

    private val dividerPaint: Paint = Paint()

    init {
        dividerPaint.color = dividerColor
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item, the last included, gets this gap, whether or not a line is drawn in it.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // Counts only the children laid out right now, not all adapter items.
        var childSize = parent.childCount

        // Example: width 1080, no padding and margins of 32 each give a line from 32 to 1048.
        val left = parent.paddingLeft + leftMargin
        val right = parent.width - parent.paddingRight - rightMargin

        // Without needBottomDivider the last laid-out child is skipped: 5 children draw 4 lines,
        // and 0 children give an empty range, so nothing is drawn.
        val forEnd = if (needBottomDivider) {
            childSize
        } else {
            childSize - 1
        }
        for (i in 0 until forEnd) {
            val onChildView = parent.getChildAt(i)
            c.drawRect(
                left.toFloat(),
                onChildView.bottom.toFloat(),
                right.toFloat(),
                (onChildView.bottom + dividerHeight).toFloat(),
                dividerPaint
            )
        }
    }

}
