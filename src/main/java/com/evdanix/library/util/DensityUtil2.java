/*
 * Converts dp to pixels with the display density and reports screen and status bar sizes, reading
 * the display metrics again on each call. The int and alias overloads all end in dip2px(Context,
 * float).
 */
package com.evdanix.library.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / px conversion and the screen size.
 */
public class DensityUtil2 {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 is 4.5 + 0.5 = 5.0, which gives 5. For negative values the cast
        // truncates toward zero after the shift, so -3dp gives -4.0, which is -4.
        return (int) (dpValue * density(context) + 0.5f);
    }

    public static int dip2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, int dpValue) {
        return dip2px(context, (float) dpValue);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The system dimen is looked up by name; when it is absent, getIdentifier returns 0 and
        // the height is 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static float density(Context context) {
        return metrics(context).density;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
