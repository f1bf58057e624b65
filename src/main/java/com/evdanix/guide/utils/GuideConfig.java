package com.evdanix.guide.utils;

import android.content.Context;

/**
 * The guide's running settings: the application context (set by GuideManager.init) and the SKU
 * whose guide content is shown (set when the user picks an exam).
 */
public class GuideConfig {
    public static Context context;
    private static int skuId;

    public static int getSkuId() {
        return skuId;
    }

    public static void setSkuId(int sku) {
        skuId = sku;
    }
}
