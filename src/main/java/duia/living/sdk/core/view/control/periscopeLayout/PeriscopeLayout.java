/*
 * Each addHeart call adds a new small round view in one of the COLORS, chosen at random, at the
 * bottom centre. It then animates the view up by the layout's height while fading it out, and
 * removes it when the animation ends.
 */
package duia.living.sdk.core.view.control.periscopeLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * The "aura" of the live room: each addHeart() floats a small coloured heart up from the bottom
 * and fades it out.
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final int[] COLORS = {Color.parseColor("#ff6b6b"), Color.parseColor("#ffb347"),
            Color.parseColor("#47c88a"), Color.parseColor("#4fa3ff")};
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final View heart = new View(getContext());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setBackground(drawable);
        // The heart is 20 dp converted to pixels; at density 3.0 that is 60 px.
        int size = (int) (getResources().getDisplayMetrics().density * 20);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);
        // The heart rises exactly the layout's current height. If the layout has not been measured
        // yet, getHeight is 0 and the heart only fades in place.
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(2000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Removing each heart at the end of its animation keeps the child count
                        // from growing with every call.
                        removeView(heart);
                    }
                }).start();
    }
}
