// Stand-in for ExpectAnim 1.0.8 (com.github.florent37:expectanim), not served by any registry.
package com.github.florent37.expectanim.listener;

import com.github.florent37.expectanim.ExpectAnim;

public interface AnimationStartListener {
    void onAnimationStart(ExpectAnim expectAnim);
}
