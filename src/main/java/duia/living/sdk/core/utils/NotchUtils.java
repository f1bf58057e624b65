package duia.living.sdk.core.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen notch (display cutout) of the device the live screens run on.
 */
public class NotchUtils {

    /**
     * Whether the attached window reports a display cutout (Android 9 and later).
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Height of the notch in px: the top cutout inset of the window, 0 without one.
     */
    public static int getDeviceBrand(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null) {
            return 0;
        }
        return insets.getDisplayCutout().getSafeInsetTop();
    }
}
