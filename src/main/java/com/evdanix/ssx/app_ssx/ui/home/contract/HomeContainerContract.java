/*
 * Declares the callbacks a home container screen implements for its title, tab selection, refresh
 * and visibility.
 */
package com.evdanix.ssx.app_ssx.ui.home.contract;

public interface HomeContainerContract {

    interface HomeContainerView {
        void setTitle(String title);
        void onTabSelected(int position);
        void onRefresh();
        void setVisible(boolean isVisible);
    }

}
