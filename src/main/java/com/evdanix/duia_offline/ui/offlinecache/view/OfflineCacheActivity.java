/*
 * Hosts two tab pages, titled from the offline_cache_finish and offline_cache_caching strings,
 * with a shared edit mode. The title bar's right button and a bottom bar of select-all and delete
 * drive that mode. The activity does not touch page contents; it posts each command as a sticky
 * event, FinishDownloadEventBean when page 0 is current and DownloadingEventBean otherwise, with
 * state 1 exit, 2 enter, 3 select all and 4 delete. Edit mode is recognised only by the right
 * button's text matching the cancel string. CheckedState events decide whether page 0 shows that
 * button.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.download.CheckedState;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.FinishDownloadEventBean;
import com.evdanix.duia_offline.ui.offlinecache.adapter.CacheTabAdapter;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级离线缓存-----tab承载页面
 */
public class OfflineCacheActivity extends DActivity {
    private FixedIndicatorView indicator;
    private NoScrollViewPager viewPager;
    private CacheTabAdapter pagerAdapter;
    private TitleView titleView;
    private LinearLayout bottomLayout;
    private TextView selectAllView;
    private TextView deleteView;
    //编辑模式/取消
    private String editText = "编辑";
    /**
     * Copied from each CheckedState event. While it is false, page selection and exitEditMode
     * blank the right button on page 0.
     */
    private boolean allSelected ;
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataBeforeView() {

    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        indicator = (FixedIndicatorView)FBIA(R.id.view_indicator);
        viewPager = (NoScrollViewPager)FBIA(R.id.viewPager);
        titleView = (TitleView)FBIA(R.id.title_view);
        bottomLayout = (LinearLayout)FBIA(R.id.ll_bottom_layout);
        selectAllView = (TextView)FBIA(R.id.tv_select_all);
        deleteView = (TextView)FBIA(R.id.tv_delete);
    }

    @Override
    public void initDataAfterView() {

    }


    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.white)
                .setTitle(getString(R.string.offline_cache_title), R.color.cl_333333)
                .setLeftButton(R.drawable.offline_title_back, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View btn) {
                        finish();
                    }
                }).setRightButton(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View btn) {
                // Edit mode is read from the button's current text: the cancel string means
                // editing, and the modify string means not.
                if(titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))){
                    exitEditMode();
                }else if(titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))){
                    enterEditMode();
                }
            }
        });
        int selectColor = CommonUtils2.getResColor(R.color.cl_333333);
        int unSelectColor = CommonUtils2.getResColor(R.color.cl_999999);
        //Indicator 文本颜色变更
        indicator.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(selectColor, unSelectColor));
        // Indicator 下划线设置
        ColorBar scrollBar = new ColorBar(getApplicationContext(), CommonUtils2.getResColor(R.color.offline_indicator_cl), CommonUtils2.dp2px(2.0f));
        scrollBar.setWidth(CommonUtils2.dp2px(40.5f));

        // With only two pages, a limit of 2 keeps both page fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position== 0){
                    // Page 0 shows the edit button only when allSelected is true; every other page
                    // hides it by setting empty text.
                    titleView.setRightTvStr(allSelected ? editText : "");
                }else{
                    titleView.setRightTvStr("");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator.setScrollBar(scrollBar);
        // 3.联动指示器FixedIndicatorView和ViewPager
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // Two titles give two pages: index 0 is the page the Finish events target, and index 1 the
        // page the Downloading events target.
        pagerAdapter = new CacheTabAdapter(getSupportFragmentManager(),new String[]{CommonUtils2.getResString(R.string.offline_cache_finish),CommonUtils2.getResString(R.string.offline_cache_caching)});
        indicatorViewPager.setAdapter(pagerAdapter);
        indicator.setItemClickable(true);
    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(selectAllView, this);
        BindingClickHelper.bindClickDefault(deleteView, this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The activity does not change selection itself; it forwards the request to the current
        // page as an event.
        if (i == R.id.tv_select_all) {
            //界面传过来，内部fragment进行处理，需要分页面处理
            onSelectAllClick();


        } else if (i == R.id.tv_delete) {
            onDeleteClick();

        }
    }



    /**
     * Posts state 4 (delete) to whichever page is current.
     */
    public void onDeleteClick() {
        if(viewPager.getCurrentItem() == 0){
            //已下载完成界面
            EventBusHelper.postStickyEvent(new FinishDownloadEventBean(4));
        }else{
            //正在缓存界面
            EventBusHelper.postStickyEvent(new DownloadingEventBean(4));
        }

    }

    /**
     * Posts state 3 (select all) to whichever page is current.
     */
    public void onSelectAllClick() {
        if(viewPager.getCurrentItem() == 0){
            //已下载完成界面
            EventBusHelper.postStickyEvent(new FinishDownloadEventBean(3));
        }else{
            //正在缓存界面
            EventBusHelper.postStickyEvent(new DownloadingEventBean(3));
        }

    }

    /**
     * Locks paging and tab clicks while editing, so the page that received state 2 stays the one
     * later commands are routed to.
     */
    public void enterEditMode() {
        editText = getString(R.string.offline_cache_cancel);
        titleView.setRightTvStr(editText);
        selectAllView.setText("全选");
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        indicator.setItemClickable(false);
        if(viewPager.getCurrentItem() == 0){
            //已下载完成界面
            EventBusHelper.postStickyEvent(new FinishDownloadEventBean(2));
        }else{
            //正在缓存界面
            EventBusHelper.postStickyEvent(new DownloadingEventBean(2));
        }
    }

    /**
     * Unlocks paging and tab clicks. The right button goes back to the modify label, or is blanked
     * when allSelected is false.
     */
    public void exitEditMode() {
        editText = getString(R.string.offline_cache_modify);
        titleView.setRightTvStr(allSelected ? editText : "");
        bottomLayout.setVisibility(View.GONE);
        viewPager.setScroll(true);
        indicator.setItemClickable(true);
        if(viewPager.getCurrentItem() == 0){
            //已下载完成界面
            EventBusHelper.postStickyEvent(new FinishDownloadEventBean(1));
        }else{
            //正在缓存界面
            EventBusHelper.postStickyEvent(new DownloadingEventBean(1));
        }

    }


    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; only when not editing does it close the activity.
        if(titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel)))
        {
            exitEditMode();
        }else{
            super.onBackPressed();
        }
    }


    public void updateSelectAllText(boolean isAllSelected) {
        // Changes the label only while the bottom bar is visible, that is, during edit mode.
        if(bottomLayout.getVisibility() == View.VISIBLE)
            selectAllView.setText(isAllSelected ? "取消全选" : "全选");

    }
    //修改编辑和完成按钮的显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownChangeTypeEvent(CheckedState checkedState) {
        // On page 0 a false value calls exitEditMode even when not editing, which posts state 1 to
        // that page again.
        allSelected = checkedState.isChecked();
        if(viewPager.getCurrentItem() == 0){
            titleView.setRightTvStr(allSelected ? editText : "");
            if(!allSelected){
                exitEditMode();
            }
        }
    }
}
