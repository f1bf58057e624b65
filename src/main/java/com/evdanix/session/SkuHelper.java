package com.evdanix.session;

import android.content.Context;

import com.evdanix.common.CommonUtils2;
import com.evdanix.user.UserSession;

/**
 * The current sku (exam type) as the shared modules read it.
 */
public class SkuHelper {

    public static long getSkuId(Context context) {
        return CommonUtils2.getSkuId(context);
    }

    public static String getSkuName(Context context) {
        return CommonUtils2.getSkuName(context);
    }

    /** True when the signed-in user has bought the current sku, whose live classes are then VIP classes. */
    public static boolean isBroadcastVip(Context context) {
        return UserSession.isLogin() && UserSession.isSkuVip(getSkuId(context));
    }
}
