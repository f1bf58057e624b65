// Stand-in for ViewPagerIndicator 1.1.9 (com.shizhefei:ViewPagerIndicator), not served by any registry.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain coloured bar of a fixed height, as wide as the tab unless a width is set.
 */
public class ColorBar implements ScrollBar {

    protected final View view;
    protected int height;
    protected int width;
    protected Gravity gravity;

    public ColorBar(Context context, int color, int height) {
        this(context, color, height, Gravity.BOTTOM);
    }

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        view = new View(context);
        view.setBackgroundColor(color);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        this.height = height;
        this.gravity = gravity;
    }

    public void setColor(int color) {
        view.setBackgroundColor(color);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        return width == 0 ? tabWidth : width;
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
