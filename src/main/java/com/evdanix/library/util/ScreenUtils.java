/*
 * Screen width, height and dp-to-px conversion are forwarded unchanged to DensityUtil2, and both
 * dp2px overloads call its dip2px, so every result comes from there.
 */
package com.evdanix.library.util;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DensityUtil2.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil2.getScreenHeight(context);
    }

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil2.dip2px(context, dpValue);
    }

    public static int dp2px(Context context, int dpValue) {
        return DensityUtil2.dip2px(context, dpValue);
    }
}
