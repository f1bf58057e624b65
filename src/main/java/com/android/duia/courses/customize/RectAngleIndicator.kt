/*
 * Draws a row of rounded rectangles, one per indicator in config, with the current position wider
 * and in its own color; onMeasure and onDraw share one width formula, so the row exactly fills the
 * view.
 */
package com.android.duia.courses.customize

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet

import com.android.duia.courses.customize.banner.indicator.BaseIndicator

/**
 * 圆角矩形样式的指示器，选中项使用 selectedWidth / selectedColor 绘制
 */

class RectAngleIndicator @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseIndicator(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val count = config.indicatorSize
        if (count <= 1) return
        // Only the gaps between rectangles count: with 3 indicators, space 4, normal 10 and
        // selected 20 the width is 2 * (4 + 10) + 20 = 48. With one or no indicator, the size set
        // by super stays.
        val width = (count - 1) * (config.indicatorSpace + config.normalWidth) + config.selectedWidth
        setMeasuredDimension(width.toInt(), config.height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val count = config.indicatorSize;
        if (count <= 1) return;
        var left = 0F

        for (i in 0 until count){
            val color = if (config.currentPosition == i) config.selectedColor else config.normalColor
            mPaint.setColor(color)

            val indicatorWidth = if (config.currentPosition == i) config.selectedWidth else config.normalWidth
            val rectF = RectF(left, 0F, left + indicatorWidth, config.height.toFloat())
            // Advancing by each rectangle's own width plus one gap lets the wider selected
            // rectangle push every later one to the right.
            left = rectF.right + config.indicatorSpace

            canvas.drawRoundRect(rectF, config.radius, config.radius, mPaint)
        }

    }

}
