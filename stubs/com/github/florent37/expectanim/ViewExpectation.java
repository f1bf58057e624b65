// Stand-in for ExpectAnim 1.0.8 (com.github.florent37:expectanim), not served by any registry.
package com.github.florent37.expectanim;

import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.List;

/**
 * The expectations given for one view; chains back to its ExpectAnim.
 */
public class ViewExpectation {

    final ExpectAnim expectAnim;
    final View view;
    final List<AnimExpectation> expectations = new ArrayList<>();

    ViewExpectation(ExpectAnim expectAnim, View view) {
        this.expectAnim = expectAnim;
        this.view = view;
    }

    public ViewExpectation toBe(AnimExpectation... expectations) {
        for (AnimExpectation e : expectations) {
            this.expectations.add(e);
        }
        return this;
    }

    public ViewExpectation expect(View view) {
        return expectAnim.expect(view);
    }

    public ExpectAnim toAnimation() {
        return expectAnim.toAnimation();
    }
}
