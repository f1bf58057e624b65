package com.evdanix.duiba.luntan

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * The editor's input area. While shading (a recording runs) it takes no touches, so the text
 * cannot be changed until the recording stops.
 */
class ShadeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var shading = false

    fun setShading(shading: Boolean) {
        this.shading = shading
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = shading || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean = shading || super.onTouchEvent(event)
}
