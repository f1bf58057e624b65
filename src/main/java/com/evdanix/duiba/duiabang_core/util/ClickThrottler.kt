/*
 * Wraps a view's clicks in an RxJava stream, so the listener runs only for the first click in each
 * two-second window.
 */
package com.evdanix.duiba.duiabang_core.util

import android.view.View

import com.evdanix.duiba.duiabang_core.baseui.ClickListener
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

object ClickThrottler {
    // 两秒内只响应第一次点击
    fun setThrottledClick(v: View?, listener: ClickListener?) {
        if (v==null)return
        // A null view subscribes nothing. Errors go to the empty consumer and are dropped. A null
        // listener still consumes clicks but does nothing.
        RxView.clicks(v).throttleFirst(2, TimeUnit.SECONDS).subscribe(ThrottledClickConsumer(listener,v), Consumer<Throwable> { })
    }

    private class ThrottledClickConsumer(private val listener: ClickListener?,private val v:View) : Consumer<Any> {
        override fun accept(t: Any) {
            listener?.click(v)
        }
    }
}
