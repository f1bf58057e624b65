package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * A viewed goods item: id, kind (comType), name, description, cover, prices and the day viewed.
 */
public class CommodityInnerVo implements Serializable {
    public int id;
    public int comType;
    public String name;
    public String description;
    public String coverUrl;
    public double costPrice;
    public double originalPrice;
    /** The day the item was viewed (ms), set from its FootprintBean's date. */
    public long dayTime;
}
