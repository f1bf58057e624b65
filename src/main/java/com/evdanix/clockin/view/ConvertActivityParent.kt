/*
 * Base activity that hides the soft keyboard when a touch begins outside the focused EditText. The
 * check runs on every ACTION_DOWN before the event is dispatched normally.
 */
package com.evdanix.clockin.view

import android.content.Context
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

open class ConvertActivityParent : ClockBaseActivity(){

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isOutsideEditText(v, ev)) {
                // The !! holds because isOutsideEditText returns false for a null view.
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断焦点是否为输入框且触摸点在输入框范围外
     */
    protected fun isOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            // Window coordinates match the event's coordinates at activity dispatch level.
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            //根据输入框的位置计算其所占范围
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds are strict: with left 100 and width 200, x=300 counts as outside.
            return !(ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom)
        }
        return false
    }

    private fun hideKeyboard(token: IBinder?) {
        // A null token, meaning a detached view, is ignored.
        if (token != null) {
            val im = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
