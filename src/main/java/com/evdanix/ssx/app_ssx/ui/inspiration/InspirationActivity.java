/*
 * Shows picture categories as swipeable pages under a sliding tab strip, with one
 * InspirationFragment per category. The view model supplies the category list for the current SKU.
 * loadCategories feeds that list into CategoryPagerAdapter, rebinds the tab strip, and switches a
 * StateLayout between the content, empty and network-error views. The pager, adapter and tabs from
 * initViewPager and the view model from initData must exist before a result arrives. The autowired
 * currentIndex picks the page shown first, and a retry from a status view simply runs the load
 * again.
 */
package com.evdanix.ssx.app_ssx.ui.inspiration;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.viewmodel.SSXInspirationVM;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StatusHolder;
import com.evdanix.ssx.lib_common.ui.state.StatusView;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.ui.widget.SlidingTabLayout;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ssx/inspiration/InspirationActivity")
public class InspirationActivity extends BaseActivity
        implements View.OnClickListener, StatusHolder.StateRetryListener, StateLayout.StateLayoutListener {

    /**
     * Filled from the "extra_current_index" intent extra by the ARouter injection in initData, and
     * stays 0 when that extra is missing. It is only applied on the first switch to content.
     */
    @Autowired(name = "extra_current_index")
    public int currentIndex = 0;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private TextView titleView;
    private SSXInspirationVM viewModel;
    private StateLayout statusLayout;
    private CategoryPagerAdapter pagerAdapter;
    private FrameLayout contentLayout;


    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_inspiration_picture_activity;
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(AppResources.Ids.ssx_bar_back).setOnClickListener(this);
        titleView = findViewById(AppResources.Ids.ss_bar_title);
        titleView.setText("找灵感");


        contentLayout = findViewById(AppResources.Ids.ssx_fl_content);
        // Built over the content frame with the id of the inspiration content; the error and empty
        // views registered next are the ones setState switches to.
        statusLayout = new StateLayout(contentLayout, AppResources.Ids.ssx_inspiration_content);

        StatusView error = new StatusView(LayoutInflater.from(this).inflate(AppResources.LayoutIds.ssx_load_net_error_view, null, false), AppResources.Ids.ssx_net_error_msg, AppResources.Ids.ssx_net_error_img, this);

        statusLayout.setErrorView(error);

        StatusView nothing = new StatusView(LayoutInflater.from(this).inflate(AppResources.LayoutIds.ssx_load_nothing_view, null, false), AppResources.Ids.ssx_nothing_msg, AppResources.Ids.ssx_nothing_img, this);

        statusLayout.setEmptyView(nothing);

        statusLayout.setListener(this);

        // The empty view stays up until a non-empty category list arrives.
        statusLayout.setState(StateLayout.STATE_EMPTY);

        // Needs viewModel already set by initData, and a result also touches pagerAdapter,
        // tabLayout and viewPager from initViewPager.
        loadCategories();
    }

    @Override
    public void initExtras() {
    }

    @Override
    public void initData() {
        super.initData();
        // Fills currentIndex from the launching intent, which the first category result reads when
        // it picks the starting page.
        ARouter.getInstance().inject(this);
        viewModel = ViewModelProviders.of(this).get(SSXInspirationVM.class);

    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initObservers() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Ids.ssx_bar_back) {
            onBackPressed();
        }
    }

    /**
     * The retry type is ignored, so the error view and the empty view both trigger the same full
     * reload.
     */
    @Override
    public void onRetry(int type) {
        loadCategories();
    }

    /**
     * Requests categories for the SKU stored in preferences. A non-empty list shows content, and
     * an empty list shows the empty view.
     */
    private void loadCategories() {
        viewModel.getCategories(SsxPreferences.getCurrentSku(this)).subscribe(new CallbackObserver<>(new Consumer<List<PicCategories>>() {
            @Override
            public void accept(List<PicCategories> categories) throws Exception {
                if (categories.size() > 0) {
                    // Only the first switch to content jumps to currentIndex. A later non-empty
                    // list while content is already showing just refills the adapter and rebinds
                    // the tabs, so the visible page is not moved.
                    if (statusLayout.getState() != StateLayout.STATE_CONTENT) {
                        statusLayout.setState(StateLayout.STATE_CONTENT);
                        // Order matters here: the adapter gets its pages before the tabs are
                        // rebuilt from the pager, and setCurrentItem runs last so the index refers
                        // to an existing page. With 3 categories and currentIndex 5, ViewPager
                        // clamps to the last page, index 2.
                        pagerAdapter.setCategories(categories);
                        tabLayout.setViewPager(viewPager);
                        viewPager.setCurrentItem(currentIndex);
                    } else{
                        pagerAdapter.setCategories(categories);
                        tabLayout.setViewPager(viewPager);
                    }

                } else {
                    statusLayout.setState(StateLayout.STATE_EMPTY);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                NetworkUtils2.dismissLoading(InspirationActivity.this);
                // Leaves an error view already on screen as it is; otherwise shows empty
                // when online and the network error view when offline.
                if (StateLayout.STATE_NET_ERROR != statusLayout.getState()) {
                    if (NetworkUtils2.isNetworkAvailable(InspirationActivity.this)) {
                        statusLayout.setState(StateLayout.STATE_EMPTY);
                    } else {
                        statusLayout.setState(StateLayout.STATE_NET_ERROR);
                    }
                }
            }
        }));
    }

    /**
     * Creates the pager, its adapter and the tab strip once. The strip is bound here while the
     * adapter is still empty and bound again each time categories arrive, so the tabs match the
     * new pages.
     */
    @Override
    public void initViewPager() {
        viewPager = findViewById(AppResources.Ids.ssx_inspiration_viewpager);

        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        tabLayout = (SlidingTabLayout) findViewById(AppResources.Ids.ssx_inspiration_sliding_tabs);
        tabLayout.setCustomTabView(AppResources.LayoutIds.ssx_inspiration_tab_indicator, android.R.id.text1);
        Resources res = getResources();
        tabLayout.setSelectedIndicatorColors(res.getColor(AppResources.ColorIds.main_theme_color));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setStripSpec(SlidingTabLayout.DrawStripSpec.of(90, Integer.MIN_VALUE));

        tabLayout.setViewPager(viewPager);
    }

    /**
     * Keeps categories and their fragments in two lists indexed by page position: getItem reads
     * fragments and getPageTitle reads categories.
     */
    private class CategoryPagerAdapter extends FragmentPagerAdapter {

        private List<PicCategories> categories = new ArrayList<>();
        private List<BaseFragment> fragments = new ArrayList<>();

        CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Stores the caller's list as given and adds one fragment per category to the fragment
         * list, built from the category id as a string (id 12 becomes "12"). It then tells the
         * pager to refresh.
         */
        public void setCategories(List<PicCategories> categories) {
            this.categories = categories;
            for (int ii = 0; ii < this.categories.size(); ii++) {
                fragments.add(InspirationFragment.newInstance(""+this.categories.get(ii).getCategoryId()));
            }
            this.notifyDataSetChanged();
        }


        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The tab text is the category name upper-cased with the default locale.
            return categories.get(position).getCategoryName().toUpperCase();
        }

        @Override
        public int getCount() {
            // The page count follows the fragment list, not the category list.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the ViewPager destroy and
            // re-instantiate each page on notifyDataSetChanged instead of keeping it in place.
            return POSITION_NONE;
        }
    }

}
