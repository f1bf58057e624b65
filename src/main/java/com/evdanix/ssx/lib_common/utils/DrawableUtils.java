package com.evdanix.ssx.lib_common.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Shape drawables built in code.
 */
public class DrawableUtils {

    /**
     * A rounded rectangle filled with fillColor and outlined with strokeColor.
     */
    public static GradientDrawable createRoundRect(int fillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
