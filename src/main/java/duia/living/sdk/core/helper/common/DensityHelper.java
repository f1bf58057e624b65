package duia.living.sdk.core.helper.common;

import android.util.DisplayMetrics;

import com.evdanix.tool_core.helper.AppContext;

/**
 * Window size in pixels.
 */
public class DensityHelper {

    public static int getWindow_W() {
        DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getWindow_H() {
        DisplayMetrics metrics = AppContext.getApplication().getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
