/*
 * Measures every adapter item so a RecyclerView can take its content's size. onMeasure calls
 * measureItem for each position, which binds a view from the recycler, measures it with its
 * margins into the shared measuredSize array and recycles it. onMeasure sums the main-axis sizes
 * and takes the cross-axis size from the first item.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 测量全部子项，让RecyclerView按内容大小撑开
 */

class FullyLinearLayoutManager : LinearLayoutManager {
    /**
     * Reused for every item: index 0 holds the width and index 1 the height, margins included.
     */
    private var measuredSize: IntArray? = IntArray(2)

    protected constructor() : super(null) {}

    constructor(context: Context) : super(context) {}

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        //H,W为recyclerview自身的H,W
        val widthMode = View.MeasureSpec.getMode(widthSpec)
        val heightMode = View.MeasureSpec.getMode(heightSpec)
        val widthSize = View.MeasureSpec.getSize(widthSpec)
        val heightSize = View.MeasureSpec.getSize(heightSpec)
        var width = 0
        var height = 0
        val count = itemCount
        //布局
        for (i in 0..count - 1) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize!!)
            // For a vertical list with item heights 100, 120 and 80 and a first-item width of 300,
            // the result is a height of 300 and a width of 300.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                width += measuredSize!![0]
                if (i == 0) {
                    height = measuredSize!![1]
                }
            } else {
                height += measuredSize!![1]
                if (i == 0) {
                    width = measuredSize!![0]
                }
            }
        }
        // EXACTLY keeps the given size; other modes use the summed content size, which is 0 for an
        // empty adapter.
        setMeasuredDimension(if (widthMode == View.MeasureSpec.EXACTLY) widthSize else width, if (heightMode == View.MeasureSpec.EXACTLY) heightSize else height)

    }

    private fun measureItem(recycler: RecyclerView.Recycler?, position: Int, widthSpec: Int, heightSpec: Int, dims: IntArray) {
        try {
            val view = recycler!!.getViewForPosition(position)
            if (view != null) {
                val params = view.layoutParams as RecyclerView.LayoutParams
                //对子view进行测量
                //宽度，从0开始布局时，只需要考虑左右padding
                val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, paddingLeft + paddingRight, params.width)
                val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, paddingTop + paddingBottom, params.height)
                view.measure(childWidthSpec, childHeightSpec)
                //将测量后子布局的大小存入dims中
                dims[0] = view.measuredWidth + params.leftMargin + params.rightMargin
                dims[1] = view.measuredHeight + params.bottomMargin + params.topMargin
                recycler.recycleView(view)
            }
        } catch (e: Exception) {
            // On failure dims keep the previous item's values, which onMeasure then adds again.
            e.printStackTrace()
        }

    }
}
