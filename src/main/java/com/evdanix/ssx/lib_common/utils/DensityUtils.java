package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversions on the system display metrics.
 */
public class DensityUtils {

    /**
     * Width of the display in pixels, from the system display metrics.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
