package duia.living.sdk.core.guide.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fade helpers of the guide library.
 */
public class ViewUtils {

    public static void fadeIn(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void fadeOut(View view, long duration) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }
}
