/*
 * Shows a class's related schedule, passed in as an OtherClassBean, in two fixed tabs: course and
 * homework. The tabs are served by OtherPagerAdapter, and page swiping is turned off. Before any
 * view exists, initLearnParam looks up the class by the intent's classId, combines it with the
 * passed schedule into a LearnParamBean, and stores that back on the intent. If either source is
 * missing, it finishes instead. Each resume refresh reloads chapters for the audited class, and
 * onChaptersLoaded forwards them to both tab fragments.
 */
package com.evdanix.ai_class.ui_new.course.view.other;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.entity.OtherClassBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.LayoutBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.List;

public class OtherActivity extends ClassBaseActivity {

    /**
     * Read from the intent with 0 as the default; it is used both to find the class and as the
     * LearnParamBean's class id.
     */
    private int classId;
    private OtherClassBean otherClassBean;
    private ImageView backWhiteView;
    private ImageView downloadWhiteView;
    private ImageView consultWhiteView;

    IndicatorViewPager indicatorHelper;
    OtherPagerAdapter pagerAdapter;
    /**
     * Stays null when initLearnParam finishes early because the class or schedule is missing.
     */
    LearnParamBean learnParam2;

    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_activity_special_course;
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        // Both values must be read before initLearnParam, which depends on them.
        classId = getIntent().getIntExtra("classId", 0);
        otherClassBean = (OtherClassBean) getIntent().getSerializableExtra("otherClassBean");
        initLearnParam();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initViews();
        initIndicator();
    }

    private void initViews() {
        backWhiteView = (ImageView) FBIA(AiClassR.IdRes2.iv_back_white);
        downloadWhiteView = (ImageView) FBIA(AiClassR.IdRes2.iv_download_white);
        consultWhiteView = (ImageView) FBIA(AiClassR.IdRes2.iv_zx_white);
        consultWhiteView.setVisibility(View.GONE);

    }

    private void initIndicator() {
        FixedIndicatorView indicatorView = (FixedIndicatorView) FBIA(AiClassR.IdRes2.view_indicator);
        SViewPager viewPager = (SViewPager) FBIA(AiClassR.IdRes2.viewPager);
        // Selected and unselected tabs are both white, so they differ only by text size (19.5 vs
        // 15) and by the bold typeface set below.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(
                        CommonUtils2.getResColor(AiClassR.ColorRes2.cl_ffffff),
                        CommonUtils2.getResColor(AiClassR.ColorRes2.cl_ffffff)
                ).setSize(19.5F, 15));
        LayoutBar colorBar = new LayoutBar(this,
                AiClassR.LayoutRes.ai_view_tab_bottom_layout, ScrollBar.Gravity.BOTTOM_FLOAT);

        // A limit of 3 exceeds the two pages, so both tab fragments stay alive after first
        // creation.
        viewPager.setOffscreenPageLimit(3);
        // Swiping is off; pages change only through tab taps.
        viewPager.setCanScroll(false);
        indicatorView.setScrollBar(colorBar);
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        pagerAdapter = new OtherPagerAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // preItem is checked for a negative value before it is used as a tab index; only a
                // non-negative one has its typeface reset.
                if (preItem >= 0) {
                    TextView textView = (TextView) indicatorHelper.getIndicatorView().getItemView(preItem);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                TextView currentView = (TextView) indicatorHelper.getIndicatorView().getItemView(currentItem);
                currentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        // The listener handles only changes, so the starting tab is made bold here.
        TextView currentView = (TextView) indicatorHelper.getIndicatorView().getItemView(viewPager.getCurrentItem());
        currentView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void initListener() {
        super.initListener();
        BindingClickHelper.bindClick(backWhiteView, this);
        BindingClickHelper.bindClick(downloadWhiteView, this);
    }

    @Override
    public void onChaptersLoaded(List<ChapterBean> chapterList) {
        super.onChaptersLoaded(chapterList);
        if (pagerAdapter != null) {
            // The same chapter list feeds both tabs; the adapter skips any fragment it has not
            // created yet.
            pagerAdapter.setCourseChapters(chapterList);
            pagerAdapter.setWorkChapters(chapterList);
        }
    }

    @Override
    public void onResumeRefresh() {
        if (presenter != null) {
            // presenter comes from the base activity; the chapters requested are those of the
            // audited class (auditClassId), with a final argument of 1.
            presenter.loadChapters((int) UserSession.getUserId(), learnParam2.getClassId(), learnParam2.getClassStudentId(), (int) UserSession.getStudentId(), learnParam2.getAuditClassId(), 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AiClassR.IdRes2.iv_back_white) {
            finish();
        } else if (v.getId() == AiClassR.IdRes2.iv_download_white) {
            startOfflineCache();
        }
    }

    /**
     * 封装一些常见参数
     */
    private void initLearnParam() {
        classBean = AiClassListHelper.findClassById(classId);
        // Without both the class and the related schedule, no parameters can be built and the
        // screen closes.
        if (classBean == null || otherClassBean == null) {
            finish();
            return;
        }
        learnParam2 = new LearnParamBean();
        learnParam2.setUserId((int) UserSession.getUserId());
        learnParam2.setStudentId((int) UserSession.getStudentId());
        learnParam2.setSkuId(classBean.getSkuId());
        learnParam2.setClassId(classId);
        // The audited class id and schedule come from the related schedule, while the SKU,
        // student, pay and cover fields come from the main class.
        learnParam2.setAuditClassId(otherClassBean.getClassId());
        learnParam2.setClassScheduleId(otherClassBean.getClassScheduleId());
        learnParam2.setClassStudentId(classBean.getClassStudentId());
        learnParam2.setPayTermsStatus(classBean.getPayTermsStatus());
        learnParam2.setClassTypeId(classBean.getClassTypeId());
        learnParam2.setClassName(classBean.getClassTypeTitle());
        learnParam2.setClassNo(otherClassBean.getClassNo());
        learnParam2.setClassImg(classBean.getClassTypeCoverAppUrl());
        learnParam2.setBaseScheduleUuid(otherClassBean.getBaseScheduleUuid());
        learnParam2.setInterviewTag(0);
        // Written onto this activity's own intent, so any code that later reads the intent can get
        // the parameters under "learnParamBean".
        getIntent().putExtra("learnParamBean",learnParam2);
    }
}
