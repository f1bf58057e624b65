package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The VIP special areas the user has bought: the SKU ids they cover, comma separated.
 */
public class UserSpecialArea implements Serializable {
    private String skuIds;

    public String getSkuIds() {
        return skuIds;
    }
}
