// Stand-in for ExpectAnim 1.0.8 (com.github.florent37:expectanim), not served by any registry.
package com.github.florent37.expectanim.core;

import android.view.Gravity;
import android.view.View;

/**
 * One expected end state of a view: an alpha, a scale, or a position given against the parent,
 * the screen or another view (with an optional margin in dp).
 */
public class AnimExpectation {

    static final int ALPHA = 1, SCALE = 2, POSITION = 3, ORIGINAL_POSITION = 4;
    static final int TO_RIGHT_OF = 10, BELOW_OF = 11, ALIGN_TOP = 12, LEFT_OF_PARENT = 13,
            OUT_OF_SCREEN = 14;

    final int kind;
    int where;
    float alpha;
    float scaleX, scaleY;
    View other;
    int[] gravities;
    float marginDp;

    AnimExpectation(int kind) {
        this.kind = kind;
    }

    public boolean isAlpha() {
        return kind == ALPHA;
    }

    public boolean isScale() {
        return kind == SCALE;
    }

    public float getAlpha() {
        return alpha;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public AnimExpectation withMarginDp(float marginDp) {
        this.marginDp = marginDp;
        return this;
    }

    private float marginPx(View view) {
        return marginDp * view.getResources().getDisplayMetrics().density;
    }

    /** Target translationX for a position expectation, or NaN when it does not move along x. */
    public float targetTranslationX(View view) {
        if (kind == ORIGINAL_POSITION) {
            return 0f;
        }
        if (kind != POSITION) {
            return Float.NaN;
        }
        switch (where) {
            case TO_RIGHT_OF:
                return other.getRight() + other.getTranslationX() + marginPx(view) - view.getLeft();
            case LEFT_OF_PARENT:
                return marginPx(view) - view.getLeft();
            case OUT_OF_SCREEN:
                for (int gravity : gravities) {
                    if (gravity == Gravity.LEFT) {
                        return -view.getRight();
                    }
                }
                return Float.NaN;
            default:
                return Float.NaN;
        }
    }

    /** Target translationY for a position expectation, or NaN when it does not move along y. */
    public float targetTranslationY(View view) {
        if (kind == ORIGINAL_POSITION) {
            return 0f;
        }
        if (kind != POSITION) {
            return Float.NaN;
        }
        switch (where) {
            case BELOW_OF:
                return other.getBottom() + other.getTranslationY() + marginPx(view) - view.getTop();
            case ALIGN_TOP:
                return other.getTop() + other.getTranslationY() + marginPx(view) - view.getTop();
            case OUT_OF_SCREEN:
                for (int gravity : gravities) {
                    if (gravity == Gravity.TOP) {
                        return -view.getBottom();
                    }
                }
                return Float.NaN;
            default:
                return Float.NaN;
        }
    }
}
