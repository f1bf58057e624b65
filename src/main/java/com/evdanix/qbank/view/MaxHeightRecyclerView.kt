package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evdanix.qbank.R

class MaxHeightRecyclerView : RecyclerView {

    var mMaxHeight = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        loadAttributes(context, attrs)
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.qbank_MaxHeightRecyclerView)
        // getLayoutDimension may return MATCH_PARENT (-1) or WRAP_CONTENT (-2). These are not
        // positive, so they leave the height uncapped, the same as the default 0.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.qbank_MaxHeightRecyclerView_qbank_maxHeight, mMaxHeight)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST at the smaller of mMaxHeight and the parent's limit (mMaxHeight alone when the
        // parent sets none), so the list wraps its content but never grows past either.
        super.onMeasure(widthMeasureSpec, if (mMaxHeight > 0)
            View.MeasureSpec.makeMeasureSpec(if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) mMaxHeight else minOf(mMaxHeight, View.MeasureSpec.getSize(heightMeasureSpec)), View.MeasureSpec.AT_MOST)
        else
            heightMeasureSpec)
    }
}
