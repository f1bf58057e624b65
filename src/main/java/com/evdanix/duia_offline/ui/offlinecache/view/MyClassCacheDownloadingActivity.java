/*
 * Runs the offline-cache downloading screen. Boolean intent extras pick one of two modes: a
 * single-tab mode for mock-exam courseware, exchange textbooks or question-bank PDFs, or a
 * multi-tab mode with recorded lessons, courseware, an optional textbook tab and wrong questions.
 * Each tab fragment gets its own argument bundle, and only the chosen fragments go to the
 * TabPagerAdapter. The title's right button and the bottom bar drive an edit mode whose steps are
 * posted as DownloadingEventBean events tagged with the current 1-based page. The receiveEvent
 * handler maps states 6 and 7 of that same event type onto the select-all label.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.switches.OfflineReserved;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.DownloadingFragment;
import com.evdanix.duia_offline.ui.offlinecache.adapter.TabPagerAdapter;
import com.evdanix.user.session.UserSession;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.NoScrollViewPager;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 正在下载页
 */
public class MyClassCacheDownloadingActivity extends DActivity {
    private TitleView titleView;
    private LinearLayout bottomLayout;
    private TextView selectAllView, deleteView;
    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;
    /**
     * One-based index of the selected tab, set in onPageSelected as position + 1 and sent as the
     * source of each posted event. It stays 1 in single-tab mode, where the pager holds one page.
     */
    private int currentPage = 1;
    /**
     * Intent flags read once in initDataBeforeView. When more than one is true, mockCWare wins
     * over exchangePdf, which wins over tkPdf, both for the title and for the tab list.
     */
    private boolean mockCWare = false;
    private boolean exchangePdf = false;
    private boolean tkPdf = false;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_myclass_cache;
    }

    @Override
    public void initDataBeforeView() {
        // A missing extra reads as false, so with no extras all three flags stay false and the
        // screen uses the multi-tab mode.
        mockCWare = getIntent().getBooleanExtra("isMockCWare", false);
        exchangePdf = getIntent().getBooleanExtra("isExchangePdf", false);
        tkPdf = getIntent().getBooleanExtra("isTkPdf", false);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = FBIA(R.id.title_view);
        bottomLayout = FBIA(R.id.ll_bottom_layout);
        selectAllView = FBIA(R.id.tv_select_all);
        deleteView = FBIA(R.id.tv_delete);
        indicatorView = FBIA(R.id.view_indicator);
        viewPager = FBIA(R.id.viewPager);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String title = "";
        // Single-tab mode shows one fragment, so the tab strip and its divider lines are hidden
        // and only the title names the content.
        if (mockCWare || exchangePdf || tkPdf) {
            if (mockCWare) {
                title = "模考大赛缓存";
            } else if (exchangePdf) {
                title = "电子教材缓存";
            } else if (tkPdf) {
                title = "题库错题缓存";
            }
            //题库、模考隐藏 分割线、正在下载、已下载
            FBIA(R.id.top_line).setVisibility(View.INVISIBLE);
            FBIA(R.id.top_replace).setVisibility(View.GONE);
            FBIA(R.id.top_line_bottom).setVisibility(View.INVISIBLE);
            indicatorView.setVisibility(View.GONE);

        } else {
            title = getString(R.string.offline_my_class_cache_title);
        }

        titleView.setBgColor(R.color.white)
                .setMiddleTv(title, R.color.cl_333333)
                .setLeftImageView(R.drawable.tc_v3_0_title_back_img_black, new TitleView.OnViewClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setRightTv(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16, new TitleView.OnViewClickListener() {
            @Override
            public void onClick(View v) {
                if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                    exitEditMode();
                } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                    enterEditMode();
                }
            }
        });
        int selectTextColor = CommonUtils2.getResColor(R.color.cl_333333);
        int unselectTextColor = CommonUtils2.getResColor(R.color.cl_999999);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectTextColor, unselectTextColor));
        // The sliding underline under the selected tab is 2 dp thick and 40.5 dp wide, both
        // converted to pixels.
        ColorBar scrollBar = new ColorBar(getApplicationContext(), CommonUtils2.getResColor(R.color.offline_indicator_cl), CommonUtils2.dp2px(2.0F));
        scrollBar.setWidth(CommonUtils2.dp2px(40.5f));
        indicatorView.setScrollBar(scrollBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        // Raw list of Pair(tab title, fragment) in display order; the first pair becomes page 1.
        List list = new ArrayList<>();


        // All five fragments are built on every call whatever the mode, and only those added to
        // the list below are shown. The three DownloadingTbookFragment instances differ only by
        // their flag: isExchangePdf, isTkPdf, or isWQestion set to true.
        DownloadingFragment recordFragment = new DownloadingFragment();
        DownloadingCwareFragment cwareFragment = new DownloadingCwareFragment();
        Bundle cwareArgs = new Bundle();
        cwareArgs.putBoolean("isMockCWare", mockCWare);
        cwareFragment.setArguments(cwareArgs);

        DownloadingTbookFragment tbookFragment = new DownloadingTbookFragment();
        Bundle tbookArgs = new Bundle();
        tbookArgs.putBoolean("isExchangePdf", exchangePdf);
        tbookFragment.setArguments(tbookArgs);
        //题库
        DownloadingTbookFragment tkPdfFragment = new DownloadingTbookFragment();
        Bundle tkPdfArgs = new Bundle();
        tkPdfArgs.putBoolean("isTkPdf", tkPdf);
        tkPdfFragment.setArguments(tkPdfArgs);
        //wrong
        DownloadingTbookFragment wrongFragment = new DownloadingTbookFragment();
        Bundle wrongArgs = new Bundle();
        wrongArgs.putBoolean("isWQestion", true);
        wrongFragment.setArguments(wrongArgs);

        // In multi-tab mode the wrong-question tab is page 4 when the user config enables
        // textbooks and page 3 otherwise. Both of those pages map to delete state 9 in
        // deleteSelected.
        if (mockCWare) {
            list.add(new Pair("课件", cwareFragment));
        } else if (exchangePdf) {
            list.add(new Pair("教材", tbookFragment));
        } else if (tkPdf) {
            list.add(new Pair("教材", tkPdfFragment));
        } else {
            list.add(new Pair("录播", recordFragment));
            list.add(new Pair("课件", cwareFragment));
            if (UserSession.getInstance().getConfig().isTextbookEnabled()) {
                list.add(new Pair("教材", tbookFragment));
            }
            list.add(new Pair("错题", wrongFragment));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), list);
        indicatorViewPager.setAdapter(adapter);
        // A limit of 5 is above the four tabs the list can hold, so the pager keeps every tab page
        // alive instead of recreating it on a swipe.
        indicatorViewPager.setPageOffscreenLimit(5);
        indicatorView.setItemClickable(true);//控制indicator是否可点击
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClick(selectAllView, this);
        BindingClickHelper.bindClick(deleteView, this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Turns the 0-based pager position into the 1-based page numbering used by
                // deleteSelected and the event source. For example, swiping to the courseware tab
                // (position 1) makes currentPage 2.
                currentPage = position + 1;
                // Every page change reloads TextDownManager and then posts an OfflineReserved
                // event on the default bus.
                TextDownManager.getInstance().reload();
                EventBus.getDefault().post(new OfflineReserved());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            toggleSelectAll();
        } else if (id == R.id.tv_delete) {
            deleteSelected();
        }
    }

    /**
     * Maps the visible tab to a delete state and posts it. Mock courseware gets state 8, and
     * textbook or question-bank PDFs get 9. In multi-tab mode page 1 (recorded) gets 4, page 2
     * (courseware) gets 8, and pages 3 and 4 get 9.
     */
    public void deleteSelected() {
        // bean stays null if currentPage is above 4 in the multi-tab mode. The wrong-question tab
        // as page 4 uses the same delete state as the textbook tab.
        DownloadingEventBean bean = null;
        if (mockCWare) {
            bean = new DownloadingEventBean(8);
        }
        // This check is chained to the mockCWare one, so mock mode keeps its courseware state 8.
        else if (exchangePdf || tkPdf) {
            bean = new DownloadingEventBean(9);//删除教材和题库的
        } else {
            if (currentPage == 1) {//删除录播的
                bean = new DownloadingEventBean(4);//删除录播的
            } else if (currentPage == 2) {//删除课件的
                bean = new DownloadingEventBean(8);//删除课件的
            } else if (currentPage == 3 || currentPage == 4) {//删除教材的
                bean = new DownloadingEventBean(9);//删除教材的
            }
        }

        bean.setSource(currentPage);
        EventBusHelper.postStickyEvent(bean);
    }

    /**
     * The label text doubles as the select-all state. While it reads 全选, a click posts state 3 and
     * flips the label to 取消全选; otherwise the click posts state 11 and flips it back.
     */
    public void toggleSelectAll() {
        if (selectAllView.getText().toString().equals("全选")) {//全选
            selectAllView.setText("取消全选");
            DownloadingEventBean bean = new DownloadingEventBean(3);
            bean.setSource(currentPage);
            EventBusHelper.postStickyEvent(bean);
        } else {//取消全选
            selectAllView.setText("全选");
            DownloadingEventBean bean = new DownloadingEventBean(11);
            bean.setSource(currentPage);
            EventBusHelper.postStickyEvent(bean);
        }
    }

    /**
     * Edit mode locks the current tab by turning off pager swiping and indicator clicks, so
     * currentPage cannot change while items are being selected. The label is reset to 全选 and the
     * bottom bar shown before state 2 is posted.
     */
    public void enterEditMode() {
        titleView.setRightTvStr(getString(R.string.offline_cache_cancel));//取消
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        indicatorView.setItemClickable(false);//控制indicator是否可点击
        DownloadingEventBean bean = new DownloadingEventBean(2);
        bean.setSource(currentPage);
        EventBusHelper.postStickyEvent(bean);
    }


    /**
     * Reverses enterEditMode: swiping and tab clicks come back, the right button returns to the
     * modify text, and the bottom bar is hidden. State 1 is then posted for the current page.
     */
    public void exitEditMode() {
        viewPager.setScroll(true);
        indicatorView.setItemClickable(true);//控制indicator是否可点击
        titleView.setRightTvStr(getString(R.string.offline_cache_modify));//编辑
        bottomLayout.setVisibility(View.GONE);
        DownloadingEventBean bean = new DownloadingEventBean(1);
        bean.setSource(currentPage);
        EventBusHelper.postStickyEvent(bean);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode when the right button shows the cancel text, and only
        // outside edit mode does it close the activity.
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets the select-all label from the caller's flag, true giving 取消全选 and false giving 全选. It
     * acts only while the bottom bar is visible (edit mode) on the first tab; on any other tab the
     * call changes nothing.
     */
    public void updateSelectAllText(boolean sign) {
        if (bottomLayout.getVisibility() == View.VISIBLE && currentPage == 1) {
            String text = "全选";
            if (sign) {
                text = "取消全选";
            }
            selectAllView.setText(text);
        }
    }


    @Override
    protected void onDestroy() {
        // Detaches the TextDownManager listeners before the base class teardown runs.
        TextDownManager.getInstance().detachListeners();
        super.onDestroy();
    }


    /**
     * Priority 100 places this handler ahead of default-priority subscribers to the same event
     * type. State 6 resets the label to 全选, state 7 sets it to 取消全选, and all other states are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(DownloadingEventBean bean) {
        switch (bean.getState()) {
            case 6:
                selectAllView.setText("全选");
                break;
            case 7:
                selectAllView.setText("取消全选");
                break;

            default:
                break;
        }
    }
}
