/*
 * Performs the same queued slide with Int coordinates, a 300 ms duration and both positions
 * starting at 1. A call made while an animation runs only overwrites the stored target and
 * coordinates. When the animation ends, the listener starts one more slide from those values if
 * the target differs from the position last animated to. All state lives in the object, so every
 * caller shares one idle flag.
 */
package com.evdanix.qbank.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.view.View

import androidx.annotation.RequiresApi

object IntSlideAnimator {
    var startX = 0
        private set
    var endX = 0
        private set
    private var idle = true
    var currentPosition = 1
        private set
    var targetPosition = 1
        private set

    fun setIdle(idle: Boolean) {
        this.idle = idle
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    fun <V : View?> slide(view: V?, startX: Int, endX: Int, targetPosition: Int) {
        this.targetPosition = targetPosition
        this.startX = startX
        this.endX = endX
        if (idle) {
            idle = false
            currentPosition = targetPosition
            // ofFloat takes float values, so the pixel offsets are widened; for example, 240
            // becomes 240.0f.
            val animator = ObjectAnimator.ofFloat(view, "translationX", startX.toFloat(), endX.toFloat())
            val animatorSet = AnimatorSet()
            animatorSet.play(animator)
            animatorSet.duration = 300
            animatorSet.start()
            animatorSet.addListener(IntAnimationEndListener(view))
        }
    }

    class IntAnimationEndListener(private val view: View?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            setIdle(true)
            if (targetPosition != currentPosition) {
                slide(view!!, startX, endX, targetPosition)
            }
        }

    }
}
