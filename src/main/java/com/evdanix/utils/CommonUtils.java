package com.evdanix.utils;

import android.content.Context;

import com.evdanix.common.CommonUtils2;

/**
 * App values for the ad slots: the id the ads are looked up under is the current SKU.
 */
public class CommonUtils {

    public static long getAppId(Context context) {
        return CommonUtils2.getSkuId(context);
    }
}
