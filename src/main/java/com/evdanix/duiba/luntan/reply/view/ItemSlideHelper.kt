/*
 * Swiping is split over the two touch callbacks: onInterceptTouchEvent records the down point,
 * finds the row under it and its swipe width, and claims the gesture once it turns horizontal.
 * onTouchEvent then scrolls that row and snaps it open or shut on release. Each ACTION_DOWN resets
 * targetView, downX, startScrollX, maxSwipe and dragging, while openView outlives single gestures.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-to-reveal for list rows: dragging a row to the left slides its content by up to the
 * callback's swipe width, uncovering the delete button behind it. A row opened more than half way
 * stays open; touching another row closes the open one first.
 */
class ItemSlideHelper(context: Context, private val callback: ItemSlideCallback) : RecyclerView.OnItemTouchListener {

    interface ItemSlideCallback {
        fun findViewHolderForChild(childView: View): RecyclerView.ViewHolder?
        fun findChildViewAt(x: Float, y: Float): View?
        fun getSwipeWidth(holder: RecyclerView.ViewHolder): Int
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var targetView: View? = null
    private var openView: View? = null
    private var downX = 0f
    private var downY = 0f
    private var startScrollX = 0
    private var dragging = false
    private var maxSwipe = 0

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                dragging = false
                val child = callback.findChildViewAt(e.x, e.y)
                // Any down away from the open row shuts it and claims the whole gesture, so the
                // tap does not also act on the row it lands on. This includes a down on empty
                // space, where child is null.
                if (openView != null && openView != child) {
                    openView?.scrollTo(0, 0)
                    openView = null
                    return true
                }
                targetView = child
                val holder = child?.let { callback.findViewHolderForChild(it) }
                // Without a view holder maxSwipe stays 0, and the move check below then never
                // starts a drag.
                maxSwipe = if (holder != null) callback.getSwipeWidth(holder) else 0
                // Starting from the row's current offset lets an already open row be dragged from
                // where it rests.
                startScrollX = child?.scrollX ?: 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                // Only a move beyond touch slop that is more horizontal than vertical is taken;
                // other moves are left to the list's own scrolling.
                if (targetView != null && maxSwipe > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val view = targetView ?: return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> if (dragging) {
                // Moving left raises scrollX. With maxSwipe 200, a down at x 500 and a move to
                // 380, 0 + 120 gives 120; the clamp keeps the result between 0 and 200.
                val x = (startScrollX + (downX - e.x)).toInt().coerceIn(0, maxSwipe)
                view.scrollTo(x, 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With maxSwipe 200, a release at 120 is past 100, so the row snaps to 200 and is
                // remembered as open; a release at 80 shuts it.
                if (view.scrollX > maxSwipe / 2) {
                    view.scrollTo(maxSwipe, 0)
                    openView = view
                } else {
                    view.scrollTo(0, 0)
                    if (openView == view) openView = null
                }
                dragging = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
