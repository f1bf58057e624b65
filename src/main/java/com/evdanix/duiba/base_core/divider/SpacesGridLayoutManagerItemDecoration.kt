package com.evdanix.duiba.base_core.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing: [halfSpace] on the left and right of each cell, [space] below it.
 */
class SpacesGridLayoutManagerItemDecoration(private val halfSpace: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = halfSpace
        outRect.right = halfSpace
        outRect.bottom = space
    }
}
