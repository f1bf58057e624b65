/*
 * Slides a view horizontally by animating translationX over 500 ms, and keeps the latest request
 * in object-wide state that every caller shares. slide always records the target position and
 * coordinates, but it starts an animation only when idle. The end listener then marks the animator
 * idle and, if a newer target arrived in the meantime, calls slide again with the stored values.
 */
package com.evdanix.qbank.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object FloatSlideAnimator {
    var startX = 0f
        private set
    var endX = 0f
        private set
    private var idle = true
    /**
     * Both positions start at 2. currentPosition is the target of the last animation started, and
     * targetPosition is the last one requested.
     */
    var currentPosition = 2
        private set
    var targetPosition = 2
        private set

    fun setIdle(idle: Boolean) {
        this.idle = idle
    }

    fun slide(view: View, startX: Float, endX: Float, targetPosition: Int) {
        FloatSlideAnimator.targetPosition = targetPosition
        FloatSlideAnimator.startX = startX
        FloatSlideAnimator.endX = endX
        if (idle) {
            idle = false
            currentPosition = targetPosition
            val animator = ObjectAnimator.ofFloat(view, "translationX", startX, endX)
            val animatorSet = AnimatorSet()
            animatorSet.play(animator)
            animatorSet.duration = 500
            animatorSet.start()
            animatorSet.addListener(FloatAnimationEndListener(view))
        }
    }

    class FloatAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            setIdle(true)
            // A mismatch means slide was called while the animation ran, for example current 2 and
            // target 3, so the latest request is replayed on the same view.
            if (targetPosition != currentPosition) {
                slide(view, startX, endX, targetPosition)
            }
        }
    }
}
