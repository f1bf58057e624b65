package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for AndroidAutoSize (me.jessyan:autosize): scales a screen's density so that its width
 * (or height) measures the design size in dp, and restores the system density.
 */
public class AutoSize {

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int pixels = isBaseOnWidth ? system.widthPixels : system.heightPixels;
        float density = pixels / sizeInDp;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
    }

    public static void cancelAdapt(Activity activity) {
        DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }
}
