/*
 * Inflates a layout into itself and spins the image found there one full turn backwards every 2000
 * ms on an endless linear loop, cancelled on detach and started again on attach.
 */
package com.evdanix.tool_core.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.tool_core.AppResources;

/**
 * A spinner that starts rotating as soon as it is constructed and repeats while attached to a window.
 */
public class ProgressLoadingView extends FrameLayout {
    private final int animationDuration = 2000;
    private ObjectAnimator animator;

    public ProgressLoadingView(@NonNull Context context) {
        super(context);
        startRotation();
    }

    public ProgressLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        startRotation();
    }

    public ProgressLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        startRotation();
    }

    private void startRotation() {
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so findViewById searches the new children.
        ImageView iv = LayoutInflater.from(getContext()).inflate(AppResources.LayoutResources.tc_progress_view_loading, this).findViewById(AppResources.IdResources.iv_loading_rotor);
        // Going from 0 to -360 with RESTART means each cycle jumps back to an angle equal to where
        // it ended, so the turn looks continuous.
        animator = ObjectAnimator.ofFloat(iv, "rotation", 0, -360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(2000);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check keeps the first attach from restarting the animator the constructor
        // already began.
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Cancelling stops frame updates while detached and clears isStarted, so the next
            // attach restarts from 0.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
