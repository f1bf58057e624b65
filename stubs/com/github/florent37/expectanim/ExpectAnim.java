// Stand-in for ExpectAnim 1.0.8 (com.github.florent37:expectanim), not served by any registry.
package com.github.florent37.expectanim;

import android.animation.ValueAnimator;
import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;
import com.github.florent37.expectanim.listener.AnimationStartListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves views from the state they had when toAnimation() was called (percent 0) to the expected
 * state (percent 1): alpha, scale and translation, by setPercent or by a timed start().
 */
public class ExpectAnim {

    private final List<ViewExpectation> viewExpectations = new ArrayList<>();
    /**
     * Only start listeners are kept, while the ExpectAnim library also takes end listeners.
     */
    private final List<AnimationStartListener> startListeners = new ArrayList<>();
    private long duration = 300;
    private boolean calculated;
    private float[][] from;
    private float[][] to;

    public ViewExpectation expect(View view) {
        ViewExpectation expectation = new ViewExpectation(this, view);
        viewExpectations.add(expectation);
        return expectation;
    }

    public ExpectAnim toAnimation() {
        calculated = false;
        return this;
    }

    public ExpectAnim setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ExpectAnim addStartListener(AnimationStartListener listener) {
        startListeners.add(listener);
        return this;
    }

    private void calculate() {
        if (calculated) {
            return;
        }
        int n = viewExpectations.size();
        from = new float[n][];
        to = new float[n][];
        for (int i = 0; i < n; i++) {
            View view = viewExpectations.get(i).view;
            float[] start = {view.getAlpha(), view.getScaleX(), view.getScaleY(),
                    view.getTranslationX(), view.getTranslationY()};
            float[] end = start.clone();
            // Later expectations of the same property win.
            for (AnimExpectation e : viewExpectations.get(i).expectations) {
                // Only alpha, scale and translation are read from each expectation, while the
                // ExpectAnim library also animates rotation.
                if (e.isAlpha()) {
                    end[0] = e.getAlpha();
                }
                if (e.isScale()) {
                    end[1] = e.getScaleX();
                    end[2] = e.getScaleY();
                }
                float x = e.targetTranslationX(view);
                if (!Float.isNaN(x)) {
                    end[3] = x;
                }
                float y = e.targetTranslationY(view);
                if (!Float.isNaN(y)) {
                    end[4] = y;
                }
            }
            from[i] = start;
            to[i] = end;
        }
        calculated = true;
    }

    public void setPercent(float percent) {
        calculate();
        for (int i = 0; i < viewExpectations.size(); i++) {
            View view = viewExpectations.get(i).view;
            float[] start = from[i];
            float[] end = to[i];
            view.setAlpha(start[0] + (end[0] - start[0]) * percent);
            view.setScaleX(start[1] + (end[1] - start[1]) * percent);
            view.setScaleY(start[2] + (end[2] - start[2]) * percent);
            view.setTranslationX(start[3] + (end[3] - start[3]) * percent);
            view.setTranslationY(start[4] + (end[4] - start[4]) * percent);
        }
    }

    public void start() {
        calculate();
        for (AnimationStartListener listener : startListeners) {
            listener.onAnimationStart(this);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercent((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void reset() {
        setPercent(0f);
    }
}
