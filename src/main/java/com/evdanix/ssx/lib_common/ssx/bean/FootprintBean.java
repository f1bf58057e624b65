package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The goods a user viewed on one day.
 */
public class FootprintBean implements Serializable {
    private long date;
    private List<CommodityInnerVo> commodityInnerVos;

    public long getDate() {
        return date;
    }

    public List<CommodityInnerVo> getCommodityInnerVos() {
        return commodityInnerVos;
    }
}
