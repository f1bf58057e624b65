package com.evdanix.core;

import android.content.Context;

import com.evdanix.session.SkuHelper;

/**
 * The running app's current sku, as the open-course screens read it.
 */
public class AppInfo {

    public static long getSkuId(Context context) {
        return SkuHelper.getSkuId(context);
    }

    /**
     * Name of the current sku; the live and replay rooms take it together with the sku id.
     */
    public static String getAppType(Context context) {
        return SkuHelper.getSkuName(context);
    }
}
