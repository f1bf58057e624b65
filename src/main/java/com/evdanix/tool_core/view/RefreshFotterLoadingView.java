/*
 * Shows an inflated image that spins one full turn every 500 ms, at constant speed and without
 * end, for its owner to start and stop. The constructor inflates the layout into this frame and
 * builds the animator. startAnimation starts it only if it is not already running, and rebuilds
 * both if either reference is missing; stopAnimation cancels it.
 */
package com.evdanix.tool_core.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.AppResources.IdResources;
import com.evdanix.tool_core.AppResources.LayoutResources;

public class RefreshFotterLoadingView extends FrameLayout{
    ImageView imageView;
    private ObjectAnimator rotateAnimator;
    private final int duration = 500;
    public RefreshFotterLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshFotterLoadingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(LayoutResources.tc_refreshfooter_loadingview,this);
        imageView = (ImageView) view.findViewById(IdResources.loadingview);
        // Rotating from 0 to -360 turns counter-clockwise. RESTART jumps back to 0, which looks
        // the same as -360, so each turn joins the next without a visible jump.
        rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, -360);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setDuration(duration);
    }

    public void startAnimation() {
        if (rotateAnimator != null && imageView != null) {
            // The isStarted check stops repeated calls from restarting the turn at 0.
            if (!rotateAnimator.isStarted()) {
                rotateAnimator.start();
            }
        }else {
            // Re-inflates into this frame and rebuilds the animator as initView does, then starts
            // it.
            View view = LayoutInflater.from(getContext()).inflate(LayoutResources.tc_refreshfooter_loadingview, this);
            imageView = (ImageView) view.findViewById(IdResources.loadingview);
            rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, -360);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setDuration(duration);
            rotateAnimator.start();
        }
    }

    public void stopAnimation() {
        if (rotateAnimator != null && imageView != null) {
            // Cancelling leaves the image at its current angle; the next start begins again from
            // 0.
            rotateAnimator.cancel();
        }
    }
}
