/*
 * Declares the clock-in module's entry points for launching the clock-in screen and checking
 * whether to queue its reminder dialog, plus single-method callback interfaces for index, text and
 * action events.
 */
package com.evdanix.clockin.service

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager

interface ClockModuleService {
    fun startClockIn(context: Context?)

    fun checkShowClockDialog(manager: FragmentManager?)

    fun setClickListener(listener: View.OnClickListener?)
    fun setIndexListener(listener: IndexCallback?)
    fun setTextListener(listener: TextCallback?)

    interface IndexCallback {
        fun onIndex(index:Int)
    }

    interface ActionCallback{
        fun onAction()
    }

    interface TextCallback {
        fun onText(text:String)
    }
}
