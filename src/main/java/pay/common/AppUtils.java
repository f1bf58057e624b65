/*
 * Reports an app as installed when the package manager finds its package info; a
 * NameNotFoundException means it is not.
 */
package pay.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app is installed.
 */
public class AppUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
