package com.evdanix.config;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

/**
 * App-level helpers of the config module: the current SKU code and whether Xiaoneng consulting is on.
 */
public class CommonUtils2 {

    /** The SKU code the user chose (SsxPreferences). */
    public static int getSkuCode(Context context) {
        return SsxPreferences.getSkuCode(context);
    }

    /**
     * Xiaoneng consulting is on unless the online config "xnType" picks Meiqia (2); empty means
     * the default Xiaoneng type 1.
     */
    public static boolean isXnEnabled(Context context) {
        String xnType = OnlineConfigManager.getInstance().getValue(context, "xnType");
        return TextUtils.isEmpty(xnType) || !"2".equals(xnType);
    }
}
