package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The user's best book coupon for a SKU: its name, discount text, validity (ms) and whether the
 * user has not looked at it yet.
 */
public class MaxBookCouponBean implements Serializable {
    public int id;
    public String name;
    public String discount;
    public long startDate;
    public long endDate;
    public boolean isUread;
}
