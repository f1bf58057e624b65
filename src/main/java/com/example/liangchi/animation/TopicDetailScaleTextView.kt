/*
 * Animates a rounded label between two strings by growing or shrinking its width from one text's
 * size to the other's. setScaleText stores both strings and draws the start frame, and
 * animateToState runs a 200 ms animator from 0 to 1, or from 1 to 0, passing each frame to
 * applyScale. applyScale writes the width into layoutParams, so the view must already have layout
 * params before either public method runs.
 */
package com.example.liangchi.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView
import com.evdanix.duiba.luntan.LuntanResources

class TopicDetailScaleTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {
    private val mStartCornerRadius = 50
    private val mEndCornerRadius = 50
    private val mTextPadding = 60
    var mBeferScaleText = ""
    var mAfterScaleText = ""
    /**
     * Stays -1 until animateToState first runs, then holds the last requested state.
     */
    var mCurrentState = -1

    fun setScaleText(beferScaleText: String, afterScaleText: String) {
        mBeferScaleText = beferScaleText
        mAfterScaleText = afterScaleText
        applyScale(0f)
    }

    fun animateToState(state: Int) {
        mCurrentState = state
        val animator = if (state == STATE_AFTER) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
        animator.duration = 200
        animator.addUpdateListener { animation -> applyScale(animation.animatedValue as Float) }
        animator.start()
    }

    private fun setLayoutParam(viewWidth: Int) {
        val params = layoutParams
        params.width = viewWidth
        layoutParams = params
    }

    private fun applyScale(scale: Float) {
        val shapeDrawable = GradientDrawable().apply {
            cornerRadius = (mStartCornerRadius + (mEndCornerRadius - mStartCornerRadius) * scale)
            setColor(resources.getColor(LuntanResources.ColorRes.bang_color1))
        }

        // The label swaps only at 0.8, so the second text appears once the box is nearly at its
        // final width.
        if (scale < 0.8) {
            setTextColor(resources.getColor(LuntanResources.ColorRes.bang_color5))
            text = mBeferScaleText
        } else {
            setTextColor(resources.getColor(LuntanResources.ColorRes.bang_color5))
            text = mAfterScaleText
        }
        // Padding plus the first text's width, plus the width difference times scale: texts of 100
        // px and 200 px at scale 0.5 give 60 + 100 + 50 = 210.
        val width = ((mTextPadding + measureTextWidth(paint, mBeferScaleText)) + (measureTextWidth(paint, mAfterScaleText) - measureTextWidth(paint, mBeferScaleText)) * scale).toInt()
        setLayoutParam(width)
        setBackgroundDrawable(shapeDrawable)
    }

    /**
     * Adds up each character's width rounded up, so the total can exceed the exact run width; null
     * or empty text measures 0.
     */
    private fun measureTextWidth(paint: Paint, text: String?): Int {
        var textWidth = 0
        if (text != null && text.isNotEmpty()) {
            // 计算每个字符的宽度，并累加
            val len = text.length
            val widths = FloatArray(len)
            paint.getTextWidths(text, widths)
            for (i in 0 until len) {
                textWidth += Math.ceil(widths[i].toDouble()).toInt()
            }
        }
        return textWidth
    }

    companion object {
        val STATE_BEFORE = 0
        var STATE_AFTER = 1
    }

}
