package com.evdanix.ssx.app_ssx.ui.user;

/**
 * One tile of the "Me" tab's function grid: the id that picks its action in MyFunctionAdapter, its
 * label, and in count the drawable shown above the label.
 */
public class ItemInfo {
    public int id;
    public String name;
    public int count;

    public ItemInfo(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}
