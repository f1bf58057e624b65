/*
 * Slides a view horizontally in a shared singleton and folds overlapping requests into one
 * follow-up run. Each call records the latest target in shared fields. An animation starts only
 * when none is running. When it ends, it replays the latest request if its state differs from the
 * one that was animated.
 */
package com.evdanix.integral_export

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

object IntegralAnimUtils {
    //表示动画是否执行完成
    var animEnd = true
    //等待动画执行的状态
    var awaitState: Int = 2
    //当前动画执行的状态
    var currentState: Int = 2
    //动画起始位置
    var currentFrom: Float = 0.0f
    //动画终止位置
    var currentTo: Float = 0.0f

    /**
     * @param from view开始位置
     * @param to   view停止位置
     * @param state 要执行的view状态
     */
    fun startXNAnim(v: View, from: Float, to: Float, state: Int) {
        // Recorded even while an animation is running, so only the newest request is kept for
        // replay.
        currentState=state
        currentFrom=from
        currentTo=to
        if (animEnd) {
            animEnd = false
            awaitState = state
            val xNAnimation = ObjectAnimator.ofFloat(v, "translationX", from, to)
            AnimatorSet().apply {
                play(xNAnimation)
                duration = 700
            }.apply {
                start()
            }.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animEnd = true
                    // Example: state 1 is animating and calls arrive for 2 and then 3. At the end
                    // currentState is 3, not 1, so the view animates again with state 3's from and
                    // to. If the calls return to state 1, nothing replays.
                    if (currentState != awaitState) {
                        IntegralAnimUtils.startXNAnim(v, currentFrom, currentTo, currentState)
                    }
                }
            })
        }
    }

}
