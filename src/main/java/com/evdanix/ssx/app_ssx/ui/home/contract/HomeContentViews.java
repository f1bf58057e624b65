package com.evdanix.ssx.app_ssx.ui.home.contract;

/**
 * View contract of the home feed page: the presenter asks it to rebind one row (by its index in
 * the presenter's row list), the header row, or to react to cleared course data.
 */
public interface HomeContentViews {

    interface HomeContentView {
        void refreshItem(int index);

        void refreshHeaderItem();

        void onCoursesCleared();
    }
}
