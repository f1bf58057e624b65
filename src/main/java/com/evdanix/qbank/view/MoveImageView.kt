/*
 * A drag handle that turns vertical finger movement into a proposed height for the area above it
 * and hands that height to a listener.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils

class MoveImageView : ImageView {
    var lastY = -1
    var parentHeight = -1
    var heightListener: ((topH:Int)->Unit) ?= null

    constructor(context: Context, mH: Int):super(context){
        parentHeight = mH
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var y = event?.y?.toInt()
        var action = event?.action
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = y!!
        } else if (action == MotionEvent.ACTION_MOVE) {
            var deltaY = y!! - lastY   //需要改变的高度
            // bottom is this view's lower edge within its parent, which rests on the lower child's
            // top, so bottom + deltaY is the new top height. It must stay above 50dp and below
            // parentHeight minus 130dp. Example: bottom 500, lastY 10, y 40 gives 530.
            if (bottom + deltaY < parentHeight - SizeUtils.dp2px(130f) && bottom + deltaY > SizeUtils.dp2px(50f)) {
                if (heightListener!=null) {
                    heightListener!!.invoke(bottom + deltaY)
                }
            }
        }
        return true
    }

    fun setHeightChangeListener( lis:(topH:Int)->Unit){
        heightListener=lis
    }
}
