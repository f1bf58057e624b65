/*
 * Checks for a social app by asking the package manager for its package name; QQ counts as
 * installed when either of its two packages is present.
 */
package com.evdanix.library.share;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether a social app is installed on the device.
 */
public class AppInstallChecker {

    public static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false; other exceptions are not caught here.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
