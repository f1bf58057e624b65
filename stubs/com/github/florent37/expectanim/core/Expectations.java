// Stand-in for ExpectAnim 1.0.8 (com.github.florent37:expectanim), not served by any registry.
package com.github.florent37.expectanim.core;

import android.view.View;

/**
 * The expectations the app uses (real ExpectAnim names).
 */
public class Expectations {

    public static AnimExpectation alpha(float alpha) {
        AnimExpectation e = new AnimExpectation(AnimExpectation.ALPHA);
        e.alpha = alpha;
        return e;
    }

    public static AnimExpectation visible() {
        return alpha(1f);
    }

    public static AnimExpectation invisible() {
        return alpha(0f);
    }

    public static AnimExpectation scale(float scaleX, float scaleY) {
        AnimExpectation e = new AnimExpectation(AnimExpectation.SCALE);
        e.scaleX = scaleX;
        e.scaleY = scaleY;
        return e;
    }

    public static AnimExpectation atItsOriginalPosition() {
        return new AnimExpectation(AnimExpectation.ORIGINAL_POSITION);
    }

    public static AnimExpectation toRightOf(View view) {
        return position(AnimExpectation.TO_RIGHT_OF, view);
    }

    public static AnimExpectation belowOf(View view) {
        return position(AnimExpectation.BELOW_OF, view);
    }

    public static AnimExpectation alignTop(View view) {
        return position(AnimExpectation.ALIGN_TOP, view);
    }

    public static AnimExpectation leftOfParent() {
        return position(AnimExpectation.LEFT_OF_PARENT, null);
    }

    /**
     * In this stub only Gravity.LEFT and Gravity.TOP move the view, and other gravities leave its
     * position unchanged, whereas ExpectAnim also handles RIGHT and BOTTOM.
     */
    public static AnimExpectation outOfScreen(int... gravities) {
        AnimExpectation e = position(AnimExpectation.OUT_OF_SCREEN, null);
        e.gravities = gravities;
        return e;
    }

    private static AnimExpectation position(int where, View other) {
        AnimExpectation e = new AnimExpectation(AnimExpectation.POSITION);
        e.where = where;
        e.other = other;
        return e;
    }
}
