package com.evdanix.ssx.lib_common.ssx.holder;

/**
 * Asks the main screen to select a bottom tab (tabIndex), and within it a sub-tab (subIndex).
 */
public class SwitchTabEvent {
    private final int tabIndex;
    private final int subIndex;

    public SwitchTabEvent(int tabIndex) {
        this(tabIndex, 0);
    }

    public SwitchTabEvent(int tabIndex, int subIndex) {
        this.tabIndex = tabIndex;
        this.subIndex = subIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }
}
