/*
 * Shows the offline cache of one class as a tabbed pager of fragments, built from intent extras.
 * With the mock-courseware or exchange-pdf flag it shows one tab and hides the indicator. The
 * title's right-hand text is the only record of edit mode, and the back button and the right-text
 * click both read it. Entering and leaving edit mode, select-all and delete are posted as sticky
 * MyClassRecordEventBean events with numeric states, which the tab fragments consume. Incoming
 * states 6 and 7 update the select-all text.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.evdanix.classdown.api.DownloadSession;
import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.duia_offline.ui.offlinecache.adapter.TabPagerAdapter;
import com.evdanix.duia_offline.ui.offlinecache.view.MyCwareFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.MyTBookFragment;
import com.evdanix.duia_offline.ui.offlinecache.view.TkPdfFragment;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassCacheActivity extends DActivity {
    private FixedIndicatorView indicatorView;
    private NoScrollViewPager viewPager;
    private TitleView titleView;
    private LinearLayout bottomLayout;
    private TextView selectAllText;
    private TextView deleteText;
    private String classId;
    private String classImg;
    private int classType;
    /**
     * Set from the intent in initDataBeforeView; mockCWare also wins over exchangePdf when picking
     * the title in initView.
     */
    private boolean mockCWare = false;
    private boolean exchangePdf = false;

    /**
     * Label/fragment pairs in page order. deleteSelected maps the pager's current index back into
     * this list by label, so the order and labels here must match what the adapter shows.
     */
    List<Pair<String, Fragment>> fragmentTabs = new ArrayList<>();

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_activity_banji_offline_cache;
    }

    @Override
    public void initDataBeforeView() {
        classId = getIntent().getStringExtra("classId");
        classType = getIntent().getIntExtra("classType", 0);
        classImg = getIntent().getStringExtra("classImg");
        //模考大赛标志位
        mockCWare = getIntent().getBooleanExtra("isMockCWare", false);
        //电子书教材标志位
        exchangePdf = getIntent().getBooleanExtra("isExchangePdf", false);
        // When the extra fails isValidString, classId falls back to "0", so the Integer.parseInt
        // calls in initView receive a numeric string in that case.
        if (!CommonUtils2.isValidString(classId)) {
            classId = "0";
        }
    }

    @Override
    public void findView(View mRootView, Bundle savedInstanceState) {
        indicatorView = (FixedIndicatorView) FBIA(R.id.view_indicator);
        viewPager = (NoScrollViewPager) FBIA(R.id.viewPager);
        titleView = (TitleView) FBIA(R.id.title_view);
        bottomLayout = (LinearLayout) FBIA(R.id.ll_bottom_layout);
        selectAllText = (TextView) FBIA(R.id.tv_select_all);
        deleteText = (TextView) FBIA(R.id.tv_delete);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        String title;

        // Either special mode gets a fixed title, with mockCWare checked first if both flags are
        // set, and hides the indicator and its divider views, since only one tab is added below.
        if (mockCWare || exchangePdf) {
            title = mockCWare ? "\u6a21\u8003\u5927\u8d5b\u7f13\u5b58" : "\u7535\u5b50\u4e66\u6559\u6750\u7f13\u5b58";
            indicatorView.setVisibility(View.GONE);
            FBIA(R.id.v_offline_replace).setVisibility(View.INVISIBLE);
            FBIA(R.id.second_line).setVisibility(View.INVISIBLE);
            FBIA(R.id.v_offline_replace2).setVisibility(View.INVISIBLE);
        } else {
            title = getString(R.string.offline_my_class_cache_title);
        }

        titleView.setBgColor(R.color.white)
                .setMiddleTv(title, R.color.cl_333333)
                .setLeftImageView(R.drawable.offline_title_back, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        MyClassCacheActivity.this.finish();
                    }
                })
                .setRightTv(getString(R.string.offline_cache_modify), R.color.offline_topic_cl, 14, 16, new TitleView.OnTitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mode is read by comparing the visible right text with string
                        // resources, so that text must always be one of those two strings.
                        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
                            exitEditMode();
                        } else if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_modify))) {
                            enterEditMode();
                        }
                    }
                });
        // 初始化标签栏
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(
                        CommonUtils2.getColor(R.color.cl_333333),

                        CommonUtils2.getColor(R.color.cl_999999)));

        // Underline for the selected tab, 2dp tall and 40.5dp wide.
        ColorBar scrollBar = new ColorBar(getApplicationContext(),
                CommonUtils2.getColor(R.color.offline_indicator_cl), CommonUtils2.dp2px(2f));
        scrollBar.setWidth(CommonUtils2.dp2px(40.5f));
        // There are at most four tabs, so a limit of 4 keeps every page's fragment alive once the
        // pager creates it.
        viewPager.setOffscreenPageLimit(4);
        indicatorView.setScrollBar(scrollBar);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);

        // Cleared so that running initView again does not append a second set of tabs.
        fragmentTabs.clear();

        MyClassRecordFragment courseWareFragment = new MyClassRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classId", Integer.parseInt(classId));
        bundle.putString("classImg", classImg);
        courseWareFragment.setArguments(bundle);

        MyCwareFragment cWareFragment = new MyCwareFragment();
        bundle = new Bundle();

        if(CommonUtils2.isValidString(classId)){
            bundle.putInt("classId", Integer.parseInt(classId));
        }
        bundle.putBoolean("isMockCWare",mockCWare);

        cWareFragment.setArguments(bundle);

        MyTBookFragment tbookFragment = new MyTBookFragment();
        bundle = new Bundle();
        bundle.putInt("classId", Integer.parseInt(classId));
        bundle.putInt("classType", classType);
        bundle.putBoolean("isExchangePdf", exchangePdf);
        tbookFragment.setArguments(bundle);

        // The PDF fragment is keyed by the class id under "only_id", with a fixed "only_type" of
        // 5.
        TkPdfFragment tkPdfFragment = new TkPdfFragment();
        bundle = new Bundle();
        bundle.putInt("only_id", Integer.parseInt(classId));
        bundle.putInt("only_type", 5);
        tkPdfFragment.setArguments(bundle);

        // In mock mode only cWareFragment is added, and in exchange-pdf mode only tbookFragment.
        // Otherwise the recorded, courseware and PDF tabs are always added, and the textbook tab
        // only when the download delegate reports offline access, so the tab count is three or
        // four.
        if (mockCWare) {
            fragmentTabs.add(new Pair<String, Fragment>("\u8bfe\u4ef6", cWareFragment));
        } else {
            if(exchangePdf){
                fragmentTabs.add(new Pair<String, Fragment>("\u6559\u6750", tbookFragment));
            }else{
                fragmentTabs.add(new Pair<String, Fragment>("\u5f55\u64ad", courseWareFragment));
                fragmentTabs.add(new Pair<String, Fragment>("\u8bfe\u4ef6", cWareFragment));
                if (DownloadSession.getInstance().getDelegate().hasOfflineAccess()) {
                    fragmentTabs.add(new Pair<String, Fragment>("\u6559\u6750", tbookFragment));
                }
                fragmentTabs.add(new Pair<String, Fragment>("\u9519\u9898", tkPdfFragment));
            }
        }

        TabPagerAdapter adapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragmentTabs);
        indicatorViewPager.setAdapter(adapter);
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        // Both bottom-bar buttons route to this activity's onClick.
        BindingClickHelper.bindClickDefault(selectAllText, this);
        BindingClickHelper.bindClickDefault(deleteText, this);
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
     * Posts a delete request for the visible tab. The single-tab modes post directly, and their
     * states (9 and 10) are the same ones the label mapping below gives those fragments' labels.
     * Otherwise the current tab's label is matched against the literals used when building
     * fragmentTabs: recorded → 8, courseware → 9, textbook → 10, PDF → 11. For example, page 1 in
     * the default layout is cWareFragment, which gives 9. An unknown label posts nothing.
     */
    public void deleteSelected() {
        //模考大赛缓存
        if (mockCWare) {
            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(9));
            return;
        }

        //电子书教材缓存
        if (exchangePdf) {
            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(10));
            return;
        }

        int currentItem;
        int state;
        String selectFragment;
        // Guards the get() below against an empty tab list.
        if (viewPager == null || fragmentTabs == null || fragmentTabs.size() <= 0) {
            return;
        }
        currentItem = viewPager.getCurrentItem();
        selectFragment = fragmentTabs.get(currentItem).first;
        if (!CommonUtils2.isValidString(selectFragment)) {
            return;
        }

        if ("\u5f55\u64ad".equals(selectFragment)) {
            state = 8;
        } else if ("\u8bfe\u4ef6".equals(selectFragment)) {
            state = 9;
        } else if ("\u6559\u6750".equals(selectFragment)) {
            state = 10;
        } else if ("\u9519\u9898".equals(selectFragment)) {
            state = 11;
        } else {
            return;
        }
        MyClassRecordEventBean courseStateEvent = new MyClassRecordEventBean(state);
        EventBusHelper.postStickyEvent(courseStateEvent);
    }

    /**
     * The current text acts as the toggle state. If it equals the first literal, state 3 is posted
     * and the text switches to the second literal; otherwise state 5 is posted and the text
     * switches back. MyClassRecordFragment handles 3 and 5 the same way.
     */
    public void toggleSelectAll() {
        if (selectAllText.getText().toString().equals("\u5168\u9009")) {
            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(3));
            selectAllText.setText("\u53d6\u6d88\u5168\u9009");
        } else {
            EventBusHelper.postStickyEvent(new MyClassRecordEventBean(5));
            selectAllText.setText("\u5168\u9009");
        }
    }

    /**
     * Paging and tab clicks are disabled so that the selection and the delete stay on the one tab
     * that was visible when editing began. State 2 tells the fragments to enter selection mode.
     */
    public void enterEditMode() {
        titleView.setRightTvStr(getString(R.string.offline_cache_cancel));
        bottomLayout.setVisibility(View.VISIBLE);
        viewPager.setScroll(false);
        indicatorView.setItemClickable(false);
        EventBusHelper.postStickyEvent(new MyClassRecordEventBean(2));
    }

    /**
     * Restores the right text, so the next click or back press treats the screen as not editing,
     * and posts state 1.
     */
    public void exitEditMode() {
        //退出编辑时重置全选文字
        selectAllText.setText("\u5168\u9009");
        titleView.setRightTvStr(getString(R.string.offline_cache_modify));
        bottomLayout.setVisibility(View.GONE);
        viewPager.setScroll(true);
        indicatorView.setItemClickable(true);
        EventBusHelper.postStickyEvent(new MyClassRecordEventBean(1));
    }

    /**
     * While editing, back leaves edit mode instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        if (titleView.getRightTvStr().equals(getString(R.string.offline_cache_cancel))) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Updates the select-all text only while the bottom bar is showing, which happens only in edit
     * mode: true gives the second literal and false the first.
     */
    public void setSelectAllChecked(boolean isAllSelected) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            String text = isAllSelected ? "\u53d6\u6d88\u5168\u9009" : "\u5168\u9009";
            selectAllText.setText(text);
        }
    }

    /**
     * This activity also receives the events it posts, but acts only on states 6 and 7, which
     * reset the select-all text to the first or second literal.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(MyClassRecordEventBean event) {
        switch (event.getState()) {
            case 6:
                selectAllText.setText("\u5168\u9009");
                break;
            case 7:
                selectAllText.setText("\u53d6\u6d88\u5168\u9009");
                break;
        }
    }
}
