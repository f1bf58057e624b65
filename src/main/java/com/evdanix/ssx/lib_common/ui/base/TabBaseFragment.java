package com.evdanix.ssx.lib_common.ui.base;

/**
 * A page of the main screen's bottom tabs: told when its tab is shown, left, or tapped again.
 */
public abstract class TabBaseFragment extends BaseFragment {

    public void onTabShown(int position) {
    }

    public void onTabHidden(int position) {
    }

    public void onTabReselected(int position) {
    }
}
