/*
 * Shows a learning-record screen made of a title bar and a tab strip bound to a ViewPager whose
 * pages and tab labels come from LearnRecordPagerAdapter. The title bar's back icon finishes the
 * activity. initView relies on the three view fields that findView assigns, so findView must run
 * before it.
 */
package com.evdanix.ai_class.ui.learningrecord;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.ui.learningrecord.adapter.LearnRecordPagerAdapter;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * Description：学习记录
 */
public class LearningRecordActivity extends DActivity {
    private TitleView titleView;
    private FixedIndicatorView indicatorView;
    private ViewPager viewPager;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_banji_learning_record;
    }

    @Override
    public void findView(View inflateView, Bundle savedInstanceState) {
        indicatorView=(FixedIndicatorView) FBIA(R.id.view_indicator);
        viewPager =(ViewPager) FBIA(R.id.viewPager);
        titleView = (TitleView) FBIA(R.id.title_view);
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void initView(View inflateView, Bundle savedInstanceState) {
        titleView.setBgColor(R.color.white)
                .setMiddleTv(getString(R.string.learning_record_title), R.color.cl_333333)
                .setLeftImageView(R.drawable.tc_v3_0_title_back_img_black, new TitleView.OnClick() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Tab text is tinted between these two colours as the selection moves, and the underline
        // bar below reuses the selected colour so text and bar match.
        int selectColor = CommonUtils2.getColor(R.color.cl_e1bb69);
        int unSelectColor = CommonUtils2.getColor(R.color.cl_999999);
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor));
        // The underline bar is 2dp tall and fixed at 28dp wide instead of spanning the whole tab,
        // with both sizes converted from dp to pixels for the screen density.
        ColorBar indicatorDrawable = new ColorBar(getApplicationContext(), CommonUtils2.getColor(R.color.cl_e1bb69), CommonUtils2.dip2px(2.0F));
        indicatorDrawable.setWidth(CommonUtils2.dip2px(28.0F));
        // Keeps up to six pages on each side of the current one alive, so switching tabs does not
        // destroy and rebuild the record pages.
        viewPager.setOffscreenPageLimit(6);
        indicatorView.setScrollBar(indicatorDrawable);
        // Links indicator and pager so tapping a tab and swiping a page stay in sync. The fragment
        // manager lets the adapter host a fragment for each page.
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorViewPager.setAdapter(new LearnRecordPagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void initDataAfterView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
