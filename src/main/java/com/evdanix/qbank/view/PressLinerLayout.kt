/*
 * Reports a press state through a callback. Holding a finger down past the tap timeout turns the
 * press on; lifting, cancelling or sliding beyond the view's bounds plus the touch slop turns it
 * off. A delayed Runnable carries the pending press, so each ending event removes it before it can
 * fire late. The listener must be set through setPressListener before any touch, since setPress
 * calls it unchecked.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout

class PressLinerLayout : LinearLayout {
    private val pressTask = LongPressTask()
    // 下面设置按压事件监听
    private var touchSlop:Int = 0
    var pressState = false
    lateinit var onPressListenter :((press:Boolean)->Unit)
    constructor(context: Context):super(context)
    constructor(context: Context, attrs: AttributeSet?):super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        var action = event?.action
        if (action == MotionEvent.ACTION_DOWN) {
            Log.e("presss_ACTION_DOWN","x=="+event!!.x+"  y=="+ event.y)
            // The tap timeout delays the press, so a quick tap never reports true.
            postDelayed(pressTask, ViewConfiguration.getTapTimeout().toLong())
        }else if (action == MotionEvent.ACTION_MOVE) {
            Log.e("presss_ACTION_MOVE","x=="+x+"  y=="+ y)
            // The slop is read on the first move and then cached.
            if (touchSlop == 0) {
                var configuration = ViewConfiguration.get(context)
                touchSlop = configuration.scaledTouchSlop
            }
            if (!isWithinBounds(event!!.x, event.y, touchSlop.toFloat())) {
                    Log.e("presss_ACTION_MOVE","removeCallbacks")
                removeCallbacks(pressTask)
                setPress(false)
            }
        } else if (action == MotionEvent.ACTION_UP) {
            Log.e("presss_ACTION_UP","removeCallbacks")
            removeCallbacks(pressTask)
            Log.e("presss_ACTION_U","setPress(false)")
            setPress(false)
        } else if (action == MotionEvent.ACTION_CANCEL){
            Log.e("presss_ACTION_CANCEL","setPress(false)")
            removeCallbacks(pressTask)
            // Cancel reports false only if a press was reported, unlike UP, which always does.
            if(pressState){
                setPress(false)
            }
        }
        // ACTION_DOWN is always consumed so that later events of that gesture are delivered
        // here.
        return super.onTouchEvent(event) || action == MotionEvent.ACTION_DOWN
    }

    fun setPressListener(lis:(press:Boolean)->Unit){
        onPressListenter=lis
    }

    inner class LongPressTask :Runnable{
        override fun run() {
            Log.e("presss_ACTION","setPress(true)")
            setPress(true)
        }
    }

     fun setPress(press:Boolean){
            pressState=press
            onPressListenter.invoke(press)
    }

    /**
     * Coordinates are local to this view. Example: width 200 and slop 16 accept x from -16 up to,
     * but not including, 216.
     */
    fun isWithinBounds(x: Float,y: Float, slop:Float):Boolean{
        var lowerBound = -slop
        return x >= lowerBound && y >= lowerBound && x < right - left + slop && y < bottom - top + slop
    }
}
