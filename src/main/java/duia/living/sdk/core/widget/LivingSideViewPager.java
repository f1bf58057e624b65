package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pages under the player (chat, goods list or score) swiped sideways.
 */
public class LivingSideViewPager extends ViewPager {

    public LivingSideViewPager(Context context) {
        super(context);
    }

    public LivingSideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
