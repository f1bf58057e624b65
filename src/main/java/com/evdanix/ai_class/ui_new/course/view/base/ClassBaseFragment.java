/*
 * Shows a class's chapters as tabs in a ViewPager under a collapsing app bar, with a popup chapter
 * directory, an interview entry and a last-watched prompt. The setup hooks first read the class
 * bean from the activity intent. They then build the learn parameters, or on OtherActivity read
 * them back from the intent. Last, they bind the tab adapter to the shared chapters list. Data
 * arrives through setChapters, which filters the list, refreshes the tabs, rebuilds the popup and
 * sets the state view. currentChapterIndex is the selection shared by tabs, popup and the
 * last-watched lookup. Subclasses supply the page type, the header view, the collapse height and
 * how scroll progress is drawn, and the host activity must implement ClassBaseInteraction to
 * receive resume, scroll, interview and display callbacks.
 */
package com.evdanix.ai_class.ui_new.course.view.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassInterViewBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.ai_class.event.ShareSaleLockEvent;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.VideoRecordingManager;
import com.evdanix.ai_class.hepler.WapJumpHelper;
import com.evdanix.ai_class.ui.aiclass.adapter.ChapterPagerAdapter;
import com.evdanix.ai_class.ui.aiclass.other.ClassPlayEvent;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;
import com.evdanix.ai_class.ui_new.course.popup.ChapterPopupWindow;
import com.evdanix.ai_class.ui_new.course.presenter.CoursePresenter;
import com.evdanix.ai_class.ui_new.course.view.course.CourseActivity;
import com.evdanix.ai_class.ui_new.course.view.other.OtherActivity;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.github.florent37.expectanim.listener.AnimationStartListener;
import com.google.android.material.appbar.AppBarLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the item click listener of the chapter popup, which receives this fragment in
 * initChapterPopup.
 */
public abstract class ClassBaseFragment extends DFragment implements AdapterView.OnItemClickListener {
    /**
     * Read from the intent extra "classBean"; a missing extra leaves it null, which
     * initDataBeforeView tolerates but buildLearnParam reads its fields.
     */
    protected ClassListBean classBean;
    protected int selectedColor;
    protected int unselectedColor;
    /**
     * Passed to the chapter pager adapter and used for the last-watched lookup; built from
     * classBean, or on OtherActivity read from the intent under "learnParamBean".
     */
    public LearnParamBean learnParam;
    protected AppBarLayout appBarLayout; //顶部折叠
    private FrameLayout topLayout; //顶部布局
    private CoordinatorLayout contentLayout; //主内容
    protected View specialLeftView, specialRightView;
    protected ImageView moreChapterIcon; //章节目录按钮
    private TextView singleChapterText; //单章名称
    private View singleChapterView; //单章View
    protected View bottomBgView; //目录弹窗背景
    protected Toolbar toolbar;
    protected RelativeLayout shareTopLayout; //分享按钮布局
    private RelativeLayout interviewLayout;
    private TextView orderPlacementText; //预约分班、查看详情状态文案
    /**
     * Built over this fragment's chapters list; updateChapters refills that list and then notifies
     * this adapter.
     */
    ChapterPagerAdapter chapterPagerAdapter;
    private IndicatorViewPager chapterIndicator; //header indicator
    private ViewPager chapterViewPager;
    /**
     * Refilled in place by updateChapters rather than reassigned, so the adapter keeps seeing the
     * same list object.
     */
    List<ChapterBean> chapters = new ArrayList<>();
    /**
     * Set in onAttach and cleared in onDetach, so every use checks it for null first.
     */
    private ClassBaseInteraction interaction;
    /**
     * Gates the interview prompt in onResume; cleared when the prompt fires and set again when the
     * placement or details entry is clicked.
     */
    private boolean shouldCheckInterview = true;
    /**
     * Cleared for course type 11 in initDataBeforeView and after the first lookup in setChapters.
     */
    public boolean firstLoad = true; //是否首次带出最近学习状态
    /**
     * Kept in step by the indicator page listener, popup item clicks and the last-watched lookup.
     */
    public int currentChapterIndex = 0;
    private RelativeLayout lastWatchLayout;
    private TextView courseNameText, watchTimeText;
    /**
     * Set to null once play or close is tapped, so later calls to showLastWatch do not start it
     * again.
     */
    ExpectAnim lastWatchAnim; //最近观看提示动画
    /**
     * Created in setChapters only when the list is non-empty; selectChapter and toggleChapterPopup
     * check for null before using it.
     */
    private ChapterPopupWindow chapterPopup;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_base_class;
    }

    @Override
    public void initDataBeforeView() {
        classBean = activity.getIntent().getParcelableExtra("classBean");
        selectedColor = ContextCompat.getColor(activity, R.color.cl_13110f);
        unselectedColor = ContextCompat.getColor(activity, R.color.cl_ffffff);
        // Must come after classBean is read, because buildLearnParam copies its fields.
        if (!(activity instanceof OtherActivity)){
            buildLearnParam(); //在Other页面时由上层页面传递
        }
        if (classBean != null && classBean.getClassCourseType() == 11) //课程类型11不带出学习状态
            firstLoad = false;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initStateView(R.id.progress_layout);
        contentLayout = (CoordinatorLayout) FBIF(R.id.cl_content_layout);
        appBarLayout = (AppBarLayout) FBIF(R.id.ab_top_layout);
        topLayout = (FrameLayout) FBIF(R.id.fl_top_layout);
        specialLeftView = FBIF(R.id.iv_special_left);
        specialRightView = FBIF(R.id.iv_special_right);
        moreChapterIcon = (ImageView) FBIF(R.id.iv_more_chapter);
        singleChapterText = (TextView) FBIF(R.id.tv_single_chapter);
        singleChapterView = FBIF(R.id.sv_single_chapter);
        bottomBgView = FBIF(R.id.view_bottom_bg);
        shareTopLayout = (RelativeLayout) FBIF(R.id.rl_share_top);
        toolbar = (Toolbar) FBIF(R.id.tool_bar);
        // These views are looked up here, so setChapters, showLastWatch and showInterviewEntry
        // depend on findView having run first.
        initLastWatchView();
        initInterviewView();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // CourseActivity gets no offset listener and no header view.
        if (!(activity instanceof CourseActivity)){
            initCollapseView();
        }
        initChapterTabs();
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initListener() {
        BindingClickHelper.bindClickDefault(moreChapterIcon, this);
        BindingClickHelper.bindClickDefault(shareTopLayout, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_more_chapter){ //章节目录
            toggleChapterPopup();
        }else if (viewId == R.id.tv_order_placement){ //预约分班、查看详情
            // Sets the flag again so the next onResume, after returning from the web page, can
            // show the interview prompt once more.
            shouldCheckInterview = true;
            //1：预约分班 非1：查看详情
            if ((int) v.getTag() == 1)
                WapJumpHelper.openWebIfLoggedIn(activity, classBean.getClassStudentId() + "");
            else
                WapJumpHelper.openWebIfLoggedInAlt(activity, classBean.getClassStudentId() + "");
        }else if (viewId == R.id.rl_share_top){ //分享
            // Sharing itself is left to EventBus subscribers of ShareSaleLockEvent.
            EventBusHelper.post(new ShareSaleLockEvent());
        }
    }

    //预约分班、查看详情TextView
    private void initInterviewView() {
        orderPlacementText = (TextView) FBIF(R.id.tv_order_placement);
        interviewLayout = (RelativeLayout) FBIF(R.id.rl_interview_layout);
        BindingClickHelper.bindClick(orderPlacementText, this);
    }

    private void initChapterTabs() {
        // buildLearnParam stores the same key on its activity's intent, so on OtherActivity the
        // parameters must already be in the intent.
        if (activity instanceof OtherActivity)
            learnParam = (LearnParamBean) activity.getIntent().getSerializableExtra("learnParamBean");
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) FBIF(R.id.moretab_indicator);
        // The current tab title uses the first colour at size 16.5, and the other titles use the
        // second colour at size 15.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener()
                .setColor(CommonUtils2.getColor(R.color.cl_13110f), CommonUtils2.getColor(R.color.cl_806242)).setSize(16.5f, 15));
        // learnParam is passed in here, so it must be built or read before this line runs.
        chapterPagerAdapter = new ChapterPagerAdapter(getChildFragmentManager(), chapters, learnParam, getPageType());
        chapterViewPager = (ViewPager) FBIF(R.id.moretab_viewPager);
        chapterIndicator = new IndicatorViewPager(indicatorView, chapterViewPager);
        chapterIndicator.setAdapter(chapterPagerAdapter);
        chapterViewPager.setCurrentItem(currentChapterIndex);
        // Keeps up to 100 pages on each side of the current one, so switching tabs does not
        // rebuild chapter pages.
        chapterViewPager.setOffscreenPageLimit(100);
    }

    /**
     * A null or empty list leaves the tabs empty and skips the listener, bolding and
     * single-chapter updates.
     */
    public void updateChapters(List<ChapterBean> chapters) {
        this.chapters.clear();
        if (CommonUtils2.isNotEmpty(chapters))
            this.chapters.addAll(chapters);
        chapterPagerAdapter.notifyDataSetChanged();

        if (CommonUtils2.isNotEmpty(this.chapters) && chapterIndicator != null) {
            // Registered again on each non-empty update; it records the new index and bolds only
            // the current tab title.
            chapterIndicator.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int last, int current) {
                    if (currentChapterIndex != current)
                        currentChapterIndex = current;
                    // A negative last means there is no previous tab to set back to normal.
                    if (last >= 0)
                        ((TextView)chapterIndicator.getIndicatorView().getItemView(last)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((TextView)chapterIndicator.getIndicatorView().getItemView(current)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            });
            ((TextView)chapterIndicator.getIndicatorView().getItemView(chapterViewPager.getCurrentItem())).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            //单章刷新
            if (this.chapters.size() == 1){
                // Exactly one chapter shows the single-chapter view with its name; two or more
                // hide it.
                singleChapterView.setVisibility(View.VISIBLE);
                singleChapterText.setText(this.chapters.get(0).getChapterName());
            }else{
                singleChapterView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies user ids from UserSession and class fields from classBean into a new LearnParamBean,
     * then stores it on the activity intent so it can be read back under "learnParamBean".
     * Requires classBean to be non-null.
     */
    public void buildLearnParam(){
        learnParam = new LearnParamBean();
        //用户信息
        learnParam.setUserId((int) UserSession.getUserId());
        learnParam.setStudentId((int) UserSession.getStudentId());
        //班级信息
        learnParam.setSkuId(classBean.getSkuId());
        learnParam.setClassId(classBean.getClassId());
        // An audit class id of 0 makes findLastWatchedCourse query by the class id instead.
        learnParam.setAuditClassId(0);
        learnParam.setClassScheduleId(classBean.getClassScheduleId());
        learnParam.setClassStudentId(classBean.getClassStudentId());
        learnParam.setPayTermsStatus(classBean.getPayTermsStatus());
        learnParam.setClassTypeId(classBean.getClassTypeId());
        learnParam.setClassName(classBean.getClassTypeTitle());
        learnParam.setClassNo(classBean.getClassNo());
        learnParam.setClassImg(classBean.getClassTypeCoverAppUrl());
        learnParam.setBaseScheduleUuid(classBean.getBaseScheduleUuid());
        // onResume compares this tag with 2 to decide whether to show the interview prompt.
        learnParam.setInterviewTag(ClassStatusHelper.getInterviewTag(classBean));
        activity.getIntent().putExtra("learnParamBean", learnParam);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Fails at attach time if the host activity does not implement ClassBaseInteraction.
        if (context instanceof ClassBaseInteraction) {
            interaction = (ClassBaseInteraction) context;
        } else {
            throw new IllegalArgumentException("activity must implements ClassBaseInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interaction = null;
    }

    //页面可见时需要回调，部分页面需要刷新数据
    @Override
    public void onResume() {
        super.onResume();
        // Posted so the height is set after pending layout work; adjustPagerHeight retries on its
        // own if the content is still unmeasured.
        if (chapterViewPager != null)
            chapterViewPager.post(new Runnable() {
                @Override
                public void run() {
                    adjustPagerHeight();
                }
            });
        if (interaction != null) {
            if (getPageType() == 2 || activity instanceof CourseActivity) //作业页面及CourseActivity刷新
                interaction.onResumeRefresh();

            //面试状态为2时回调，每次点击入口后只回调一次
            if (!(activity instanceof OtherActivity)
                    && getPageType() == 1
                    && ClassStatusHelper.getInterviewTag(classBean) == 2
                    && shouldCheckInterview) {
                shouldCheckInterview = false;
                interaction.onInterviewPrompt();
            }
        }
    }

    /**
     * 按屏幕高度设置ViewPager高度，布局未测量时延时重试
     */
    private void adjustPagerHeight() {
        if (chapterViewPager == null) return;
        try {
            ViewGroup.LayoutParams params = chapterViewPager.getLayoutParams();
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // A zero measured height means layout has not happened yet; the method schedules
            // itself again every 300 ms until the content layout has a height.
            if (contentLayout.getMeasuredHeight() <= 0){
                BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300, null, new ActivityCallbacks.DelayListener() {
                    @Override
                    public void onDelay(Long aLong) {
                        adjustPagerHeight();
                    }
                });
                return;
            }
            // Uses the screen height minus 44 dp and 20 dp, ignoring the content layout's own
            // height. For example, if 44 dp is 132 px and 20 dp is 60 px, a 2000 px screen gives
            // 1808 px.
            params.height = screenHeight - CommonUtils2.dp2px(44)
                    - CommonUtils2.dp2px(20);
            chapterViewPager.setLayoutParams(params);
        }catch (Exception ignored){}
    }

    //选择指定章节
    public void selectChapter(int chapterIndex){
        // Moves the popup's highlighted row and the tab indicator to the same index, skipping
        // either one if it does not exist yet. currentChapterIndex itself is updated by the
        // indicator's page listener, not here.
        if (chapterPopup != null) chapterPopup.selectChapter(chapterIndex);
        if (chapterIndicator != null) chapterIndicator.setCurrentItem(chapterIndex, true);
    }

    /**
     * 设置章节内容
     * @param list 章节数据
     */
    public void setChapters(List<ChapterBean> list) {
        List<ChapterBean> validList = new ArrayList<>();
        if (getPageType() == 2) //作业页面先过滤章节
            validList = CommonUtils2.safeList(CoursePresenter.filterChapters(list));
        else
            validList = CommonUtils2.safeList(list);
        // Runs first so the tabs are filled before the popup is built and the last-watched lookup
        // moves the indicator.
        updateChapters(validList);
        if (CommonUtils2.isNotEmpty(validList)){
            // 20 shows the content and 30 the empty page, as handled in setStateView.
            setStateView(20);
            // The popup is rebuilt on every non-empty update, starting at the current index.
            initChapterPopup(validList);
            if (chapterViewPager != null)
                chapterViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustPagerHeight();
                    }
                }, 50);
            //单章节菜单隐藏
            if (validList.size() <= 1)
                moreChapterIcon.setVisibility(View.GONE);
            else
                moreChapterIcon.setVisibility(View.VISIBLE);

            //播放记忆逻辑 只需要第一次
            if (firstLoad && getPageType() == 1 && lastWatchLayout.getVisibility() == View.VISIBLE) {
                firstLoad = false;
                findLastWatchedCourse(validList);
            }
        }else{
            setStateView(30);
        }
        // Called for both empty and non-empty results.
        if (interaction != null)
            interaction.onChaptersDisplayed();
    }

    /**
     * 各子类返回页面类型，2为作业页面
     * @return pageType
     */
    protected abstract int getPageType();

    /**
     * 点击目录item切换章节
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row that is already selected leaves the popup open. Otherwise the index is
        // stored and the popup closed, and both the dismiss listener and the next call select the
        // chapter.
        if (currentChapterIndex != position){
            currentChapterIndex = position;
            chapterPopup.selectChapter(currentChapterIndex);
            toggleChapterPopup();
            selectChapter(currentChapterIndex);
        }
    }

    //初始化章节目录弹窗
    private void initChapterPopup(final List<ChapterBean> chapterList) {
        // This fragment is passed as the item click listener. The dismiss listener hides the
        // background view and selects currentChapterIndex again, so closing the popup always
        // leaves the pager on the stored index.
        chapterPopup = new ChapterPopupWindow(activity, chapterList, this, currentChapterIndex);
        chapterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bottomBgView.setVisibility(View.GONE);
                selectChapter(currentChapterIndex); //选中章节
            }
        });
    }

    //弹出popup
    private void toggleChapterPopup(){
        if (activity instanceof OtherActivity) { //Other页面调整背景上边距
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomBgView.getLayoutParams();
            if (getPageType() == 1)
                params.setMargins(0, CommonUtils2.dp2px(46), 0, 0);
            else
                params.setMargins(0, CommonUtils2.dp2px(230), 0, 0);
        }
        if (chapterPopup != null) {
            if (chapterPopup.isShowing()) {
                chapterPopup.dismiss();
            } else {
                // Anchors to the header view once one has been added, or else to the app bar; the
                // -46 dp y offset shifts the popup up over the bottom of the anchor.
                if (topLayout != null && topLayout.getChildCount() != 0){
                    chapterPopup.showAsDropDown(topLayout, 0, -CommonUtils2.dp2px(46));
                }else {
                    chapterPopup.showAsDropDown(appBarLayout, 0, -CommonUtils2.dp2px(46));
                }
                chapterPopup.selectChapter(currentChapterIndex);
                // The background view appears 250 ms after the popup shows and is hidden again by
                // the dismiss listener.
                bottomBgView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomBgView.setVisibility(View.VISIBLE);
                    }
                }, 250);
            }
        }
    }

    /**
     * 强制重置折叠布局状态
     */
    public void setAppBarExpanded(boolean isExpanded) {
        // Only acts when the app bar uses AppBarLayout.Behavior; any other behavior leaves it as
        // it is.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (isExpanded) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            } else {
                // The collapsed offset leaves 46 dp visible. For example, a 600 px bar with 46 dp
                // at 138 px gets offset -462.
                appBarLayoutBehavior.setTopAndBottomOffset(-(appBarLayout.getHeight() - CommonUtils2.dp2px(46)));
            }
        }
    }

    /**
     * State 0 expands and reports progress 0; any other value collapses and reports 1. Both the
     * host and applyScrollProgress receive the progress, and any exception is swallowed.
     */
    public void onAppBarStateChanged(int state) {
        try {
            if (appBarLayout == null) return;
            if (state == 0) { //展开
                setAppBarExpanded(true);
                if (interaction != null) interaction.onScrollProgress(0f);
                applyScrollProgress(0f);
            } else { //收起
                setAppBarExpanded(false);
                if (interaction != null) interaction.onScrollProgress(1.0f);
                applyScrollProgress(1.0f);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void setStateView(int stateView) {
        // Code 10 shows loading, 20 the content, and 30 the empty page, with a homework message on
        // type 2 pages. Other codes, or a missing state layout, do nothing.
        if (state_layout == null) return;
        switch (stateView) {
            case 10:
                state_layout.showLoading();
                break;
            case 20:
                state_layout.showContent();
                break;
            case 30:
                if (getPageType() == 2)
                    state_layout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无作业", "", null);
                else
                    state_layout.showEmpty(R.drawable.ai_v510_ic_def_empty, "暂无相关数据", "", null);
                break;
            default:
                break;
        }
    }

    //折叠
    protected abstract void applyScrollProgress(float offsetProgress);

    //创建头布局View
    protected abstract View createTopView();

    //折叠高度
    protected abstract int getCollapseHeight();

/**************************************** 最近学习 ****************************************/

    @Override
    public void onPause() {
        // Dismissing here also runs the popup's dismiss listener, and hiding the last-watched
        // layout stops setChapters from repeating the lookup.
        super.onPause();
        if (chapterPopup != null && chapterPopup.isShowing())
            chapterPopup.dismiss();
        if (lastWatchLayout != null)
            lastWatchLayout.setVisibility(View.GONE);
    }

    private void findLastWatchedCourse(List<ChapterBean> list) {
        try {
            // Queries by audit class id when it is set, or else by class id; for example, audit id
            // 0 and class id 42 query class 42 for this student.
            VideoRecordingBean videoRecordingBean = VideoRecordingManager.getInstance().getLatestRecord(
                    learnParam.getAuditClassId() == 0 ? learnParam.getClassId() : learnParam.getAuditClassId(),
                    learnParam.getStudentId());
            if (videoRecordingBean != null
                    && chapterIndicator != null
                    && CommonUtils2.isNotEmpty(list)) {
                // Matches the recorded course id against each course id as an int. break leaves
                // only the inner loop, so later chapters are still scanned, and each match moves
                // the indicator and shows the prompt.
                int playing_id = videoRecordingBean.getClassScheduleCourseId().intValue();
                for (int i = 0; i < list.size(); i++) {
                    ChapterBean chapter = list.get(i);
                    List<CourseBean> courseList = chapter.getCourseList();
                    for (CourseBean course : courseList) {
                        if (course.getCourseId() == playing_id){
                            currentChapterIndex = i;
                            chapterIndicator.setCurrentItem(currentChapterIndex, true);
                            showLastWatch(course, chapter, videoRecordingBean);
                            break;
                        }
                    }
                }
            }
        }catch (Exception ignored){}
    }

    /**
     * Fills in the course name and the formatted progress, binds the play and close buttons, and
     * starts the animation 500 ms later if it is still held.
     */
    private void showLastWatch(final CourseBean course, final ChapterBean chapter, final VideoRecordingBean videoRecordingBean) {
        lastWatchLayout.setVisibility(View.VISIBLE);
        courseNameText.setText(course.getCourseName());
        // With no record, only the name is shown and no buttons are bound.
        if (videoRecordingBean == null) return;
        watchTimeText.setText("已观看到" + DateUtils2.formatDuration(videoRecordingBean.getProgress()));
        BindingClickHelper.bindClick(FBIF(R.id.tv_play), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                // Play and close both reset the animation and drop it, so later calls cannot start
                // it again.
                if (lastWatchAnim != null) {
                    lastWatchAnim.reset();
                    lastWatchAnim = null;
                }
                // The play event is posted 200 ms after the animation is reset.
                lastWatchLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHelper.post(new ClassPlayEvent(course, chapter, 0, 1));
                    }
                }, 200);
            }
        });
        BindingClickHelper.bindClick(FBIF(R.id.iv_close), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                if (lastWatchAnim != null) {
                    lastWatchAnim.reset();
                    lastWatchAnim = null;
                }
            }
        });
        // Starts only if play or close has not already used up the animation.
        if (lastWatchAnim != null)
            lastWatchLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastWatchAnim.start();
                }
            }, 500);
    }

    private void initLastWatchView() {
        // Built once at view setup; the first showLastWatch relies on lastWatchAnim being
        // non-null.
        lastWatchLayout = (RelativeLayout) FBIF(R.id.rl_last_watch_layout);
        courseNameText = (TextView) FBIF(R.id.tv_course_name);
        watchTimeText = (TextView) FBIF(R.id.tv_watch_time);
        // ExpectAnim with Expectations.atItsOriginalPosition(); 250 ms long, and reset 5 s after each start.
        lastWatchAnim = new ExpectAnim()
                .expect(lastWatchLayout)
                .toBe(Expectations.atItsOriginalPosition())
                .toAnimation()
                .setDuration(250)
                .addStartListener(new AnimationStartListener() {
                    @Override
                    public void onAnimationStart(ExpectAnim expectAnim) {
                        lastWatchLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Play or close may have cleared the animation within the 5 s, so
                                // it is checked again before the reset.
                                if (lastWatchAnim != null)
                                    lastWatchAnim.reset();
                            }
                        }, 5000); //5s后重置动画
                    }
                });
    }

    public void showInterviewEntry(ClassInterViewBean entryBean){
        // A null bean or type 0 hides the entry. Type 1 shows the placement label and any other
        // type the details label, and the type is stored in the tag for onClick.
        if (entryBean == null || entryBean.getType() == 0) {
            interviewLayout.setVisibility(View.GONE);
            return;
        }
        interviewLayout.setVisibility(View.VISIBLE);
        if (entryBean.getType() == 1)
            orderPlacementText.setText("预约分班");
        else
            orderPlacementText.setText("查看详情");
        orderPlacementText.setTag(entryBean.getType());
    }

    /**
     * 折叠
     */
    public void initCollapseView(){
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Progress is the absolute offset divided by the collapse height, capped at 1. For
                // example, offset -150 with height 300 gives 0.5, and -450 gives 1.
                float offsetProgress = Math.abs((verticalOffset * 1.0f) / getCollapseHeight());
                if (offsetProgress > 1) offsetProgress = 1;
                if (interaction != null)
                    interaction.onScrollProgress(offsetProgress);
                applyScrollProgress(offsetProgress);
            }
        });
        // createTopView is called again for the view that is added, so it must return a usable
        // view on both calls. The header is added only while the frame is still empty.
        if (createTopView() != null && topLayout.getChildCount() == 0) {
            topLayout.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            topLayout.addView(createTopView(), layoutParams);
        }
    }
}
