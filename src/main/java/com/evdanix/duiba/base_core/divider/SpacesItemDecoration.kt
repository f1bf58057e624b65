package com.evdanix.duiba.base_core.divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space after each item: [space] to the right and [bottomSpace] below.
 */
class SpacesItemDecoration(private val space: Int, private val bottomSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = space
        outRect.bottom = bottomSpace
    }
}
