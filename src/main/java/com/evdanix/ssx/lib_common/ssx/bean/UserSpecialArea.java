package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VIP special areas the user has bought: the SKU ids they cover.
 */
public class UserSpecialArea implements Serializable {
    private List<Integer> skuIds;

    public List<Integer> getSkuIds() {
        return skuIds;
    }
}
