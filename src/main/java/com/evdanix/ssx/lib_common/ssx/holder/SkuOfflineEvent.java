package com.evdanix.ssx.lib_common.ssx.holder;

/**
 * Tells that the exam entry (SKU) the user had chosen is no longer offered.
 */
public class SkuOfflineEvent {
    private final int skuId;
    private final String skuName;

    public SkuOfflineEvent(int skuId, String skuName) {
        this.skuId = skuId;
        this.skuName = skuName;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }
}
