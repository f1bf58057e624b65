/*
 * ViewPager whose swiping can be switched off with setScroll. When it is off, it neither takes
 * touches from its children nor pages on its own touches, yet it still consumes them. Swiping
 * starts enabled.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  private var scrollEnabled = true

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    return super.dispatchTouchEvent(ev)
  }

  override fun onInterceptTouchEvent(ev: MotionEvent) = scrollEnabled && super.onInterceptTouchEvent(ev)

  // 禁止滑动时仍消费触摸事件
  override fun onTouchEvent(ev: MotionEvent) = if (scrollEnabled) super.onTouchEvent(ev) else true

  fun setScroll(scroll: Boolean) {
    scrollEnabled = scroll
  }

}
