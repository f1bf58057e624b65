/*
 * Draws sticky section headers for a RecyclerView laid out by a LinearLayoutManager, from a map of
 * adapter positions that start a section to their titles. getItemOffsets reserves a bar-height gap
 * above each section start, and onDraw paints that section's header into the gap behind the items.
 * onDrawOver then paints the current section's header pinned at the top. It finds that section by
 * walking back from the first visible position with findTitleAt, and when the next section arrives
 * it pushes the pinned bar up by translating the canvas.
 */
package com.evdanix.ai_class.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.AiClassR
import com.evdanix.tool_core.helper.AppContext
import com.evdanix.tool_core.utils.CommonUtils2

/**
 * description: 顶部悬浮Bar
 */
class FloatingBarItemDecoration(list: Map<Int, String>) : RecyclerView.ItemDecoration() {

    /**
     * Keys are positions where a section begins; any position between two keys belongs to the
     * nearest lower key.
     */
    private var mList: Map<Int, String> = list

    /**
     * 画Bar的高
     */
    private var mBarHeight = CommonUtils2.dp2px(40f)

    /** 背景画笔 */
    private var mBackgroundPaint: Paint = Paint()

    /** 文字画笔 */
    private var mTextPaint: Paint = Paint()

    /** 文字高度 */
    private var mTextHeight: Int = 0

    /** 文字基线以下的高度 */
    private var mTextBottom: Int = 0

    /** 文字左差 */
    private var mTextPaddingLeft: Int = 0

    /**
     * The text metrics are read only after textSize is set, so they measure the real font size
     * rather than the Paint default.
     */
    init {
        // 背景白色画笔
        mBackgroundPaint.apply {
            isAntiAlias = true
            color = CommonUtils2.getResColor(AiClassR.ColorRes2.cl_ffffff)
        }

        // 字体画笔
        mTextPaint.apply {
            isAntiAlias = true
            color = CommonUtils2.getResColor(AiClassR.ColorRes2.cl_909399)
            textSize =
                AppContext.getApplication().resources.getDimension(AiClassR.DimenRes.ai_report_t_size_14)
        }
        // 计算出字高
        val fontMetrics: Paint.FontMetrics = mTextPaint.fontMetrics
        // mTextHeight spans the font from top to bottom, and mTextBottom is the part below the
        // baseline; together they turn vertical centering into a baseline coordinate.
        mTextHeight = (fontMetrics.bottom - fontMetrics.top).toInt()
        mTextBottom = fontMetrics.bottom.toInt()

        mTextPaddingLeft = CommonUtils2.dp2px(30f)
    }

    /**
     * 文字纵轴方向居中
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Requires a LinearLayoutManager; with any other layout manager this cast throws.
        val mLayoutManager = parent.layoutManager as LinearLayoutManager
        // 第一个可见的位置
        val position = mLayoutManager.findFirstVisibleItemPosition()
        // -1 means no item is visible, for example when the adapter is empty.
        if (position == -1) return
        val child = parent.findViewHolderForAdapterPosition(position)!!.itemView

        /** 当前title */
        val titleCur = findTitleAt(position)
        // There is no title when the first visible item comes before every key, for example when
        // mList has no key 0 and position 0 is on screen; then no sticky bar is drawn.
        if (titleCur.isNullOrEmpty()) return

        // 正在过渡阶段canvas y轴偏移量
        var offsetY = false
        val titleNext = findTitleAt(position + 1)
        // When the next item starts a new section and the current child's bottom edge rises above
        // the bar height, the sticky bar is pushed up with it. For example, a bottom edge at 10
        // with a bar height of 20 shifts the canvas by -10.
        if (titleNext != null && titleCur != titleNext && child.height + child.top < mBarHeight) {
            c.save()
            // Records that save() was called so the restore at the end balances it only in that
            // case.
            offsetY = true
            c.translate(0f, (child.height + child.top - mBarHeight).toFloat())
        }

        /* 画背景Bar */
        c.drawRect(
            parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat(),
            (parent.right - parent.paddingRight).toFloat(),
            (parent.paddingTop + mBarHeight).toFloat(),
            mBackgroundPaint
        )

        // 文字
        c.drawText(
            titleCur,
            child.paddingLeft + mTextPaddingLeft.toFloat(),
            (parent.paddingTop + mBarHeight - mTextBottom - (mBarHeight - mTextHeight) / 2).toFloat(),
            mTextPaint
        )

        if (offsetY) c.restore()
    }

    /**
     * onDraw runs before the children are drawn, so each header lands in the gap that
     * getItemOffsets reserved and items scroll over nothing.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val count = parent.childCount

        for (i in 0..count - 1) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            if (mList.containsKey(position)) {

                // y is the top of the item's margin box; the header fills the mBarHeight pixels
                // above it.
                val y = view.top - params.topMargin

                /* 画背景Bar */
                c.drawRect(
                    parent.paddingLeft.toFloat(),
                    (y - mBarHeight).toFloat(),
                    (parent.right - parent.paddingRight).toFloat(),
                    y.toFloat(),
                    mBackgroundPaint
                )

                // 文字
                val title = mList[position]

                // Baseline example: with a bar of 120, text height 40 and bottom 10, the baseline
                // is y - 40 - 10 = y - 50, so the text spans y-80 to y-40, leaving 40 pixels above
                // and below.
                c.drawText(
                    title,
                    view.paddingLeft + mTextPaddingLeft.toFloat(),
                    (y - (mBarHeight - mTextHeight) / 2 - mTextBottom).toFloat(),
                    mTextPaint
                )
            }
        }
    }

    // 给标题留一些位置
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // outRect.set overwrites whatever the superclass put there, so only the top offset is ever
        // non-zero.
        val position = parent.getChildAdapterPosition(view)
        outRect.set(
            0,
            if (mList.containsKey(position)) mBarHeight else 0,
            0,
            0
        )
    }

    /** 找到当前Title */
    fun findTitleAt(position: Int): String? {
        // Walks back to the nearest key; with keys {0, 5} and position 7 it checks 7, 6 and 5 and
        // returns the title at 5. A negative start returns null at once.
        var pos = position
        while (pos >= 0) {
            if (mList.containsKey(pos)) return mList[pos]
            pos--
        }
        return null
    }

}
