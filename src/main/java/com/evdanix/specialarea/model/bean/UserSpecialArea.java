package com.evdanix.specialarea.model.bean;

import java.util.List;

/**
 * The special areas the user bought: the SKU ids they cover.
 */
public class UserSpecialArea {
    private List<Integer> skuIds;

    public List<Integer> getSkuIds() {
        return skuIds;
    }
}
