package com.evdanix.ssx.lib_common.ssx.bean;

import java.io.Serializable;

/**
 * The flash-sale book shown in the "Me" tab: id, kind, money saved and when the sale ends.
 */
public class FlashBean implements Serializable {
    public int id;
    public int comType;
    public String economyMoney;
    public long panicEndDate;
}
