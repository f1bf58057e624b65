/*
 * Declares how the main screen's view and its data source talk to each other. The view handles
 * tabs, filtering, loading, error and refresh states. A DataCallback hands back the loaded list or
 * reports that nothing came back.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ssx.lib_common.ssx.holder.ScheduleSlot;
import com.evdanix.ssx.lib_common.ssx.holder.ValueHolder;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public interface MainContract   {
    interface MainView {
        void initView();
        void bindCallback(DataCallback callback ,  FragmentActivity activity);
        void setFilter(ScheduleSlot slot);
        void showItems(ValueHolder valueHolder);
        void onTabSelected(TabLayout.Tab tab);
        void updateTab(int index ,  TabLayout.Tab tab);
        void setupTabLayout(TabLayout tabLayout);
        void showLoading();
        void hideLoading();
        void loadData();
        void selectTab(int index);
        void clearTabs();
        void showError();
        void refresh();
        void switchToMain();
        int getCurrentPosition();
        /**
         * Fields in an interface are implicitly public static final, so every MainView
         * implementation and instance shares this one list.
         */
        List<TabBaseFragment> fragments = new ArrayList<>() ;
    }
    interface DataCallback {
         void showBigMainList(List<BigMainBean> dataList);
         void onDataEmpty();
    }

}
