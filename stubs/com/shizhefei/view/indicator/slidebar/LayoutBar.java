// Stand-in for ViewPagerIndicator 1.1.9 (com.shizhefei:ViewPagerIndicator), not served by any registry.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A bar inflated from a layout; a positive size in the layout is kept, otherwise the tab's.
 */
public class LayoutBar implements ScrollBar {

    protected final View view;
    protected final int layoutWidth;
    protected final int layoutHeight;
    protected Gravity gravity;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        layoutWidth = params.width;
        layoutHeight = params.height;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        return layoutHeight > 0 ? layoutHeight : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        return layoutWidth > 0 ? layoutWidth : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffsetPercent, int positionOffsetPixels) {
    }
}
