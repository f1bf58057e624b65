/*
 * Hosts a CourseFragment in the fl_container slot and keeps a top bar whose background, title
 * colour, status bar and back/download icons all blend with a scroll progress from 0 to 1. Chapter
 * lists and interview state from the base activity are passed on to the fragment whenever it
 * exists. Once chapters are displayed, hasPracticeTask decides whether the fragment builds its
 * collapsible progress header or the bar is pinned at progress 1. onScrollProgress needs topLayout
 * and expectAnim, so findView must have run initViews and initExpectAnim before any progress is
 * applied.
 */
package com.evdanix.ai_class.ui_new.course.view.course;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.ClassInterViewBean;
import com.evdanix.ai_class.entity.CourseBean;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.ui_new.course.presenter.CoursePresenter;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class CourseActivity extends ClassBaseActivity {

    private RelativeLayout topLayout;
    private TextView titleView;
    private ImageView backWhiteView;
    private ImageView backBlackView;
    private ImageView downloadWhiteView;
    private ImageView downloadBlackView;

    private ExpectAnim expectAnim;

    /**
     * Either created here or recovered from the fragment manager after a restore; null checks
     * before each use keep callbacks harmless while it is unset.
     */
    private CourseFragment courseFragment;

    protected CoursePresenter presenter3;
    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_activity_course;
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        presenter3 = new CoursePresenter(this);
        // classBean comes from the base activity; without it the screen cannot be built, so it
        // closes at once.
        if (classBean==null){
            finish();
            return;
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        initViews();
        // Must follow initViews, because the animation is built from the icon views found there.
        initExpectAnim();
        initFragment(savedInstanceState);

    }

    /**
     * Only on a first launch; after a restore the fragment manager re-adds the fragment itself,
     * and courseFragment is then looked up from it.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (fm.findFragmentById(AiClassR.IdRes2.fl_container) == null) {
                courseFragment = new CourseFragment();
            } else {
                // The found instance is reused: it is removed, and then a fresh transaction is
                // begun because a committed transaction cannot be committed again.
                courseFragment = (CourseFragment) fm.findFragmentById(AiClassR.IdRes2.fl_container);
                transaction.remove(courseFragment);
                fm.executePendingTransactions();
                transaction.commit();
                // 重启开始事务
                transaction = fm.beginTransaction();
            }
            transaction.add(AiClassR.IdRes2.fl_container, courseFragment);
            transaction.commit();
        } else {
            courseFragment = (CourseFragment) getSupportFragmentManager().findFragmentById(AiClassR.IdRes2.fl_container);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setText("主线课程");
    }

    private void initViews() {

        topLayout = (RelativeLayout) FBIA(AiClassR.IdRes2.rl_top_layout);

        titleView = (TextView) FBIA(AiClassR.IdRes2.tv_title);

        backBlackView = (ImageView) FBIA(AiClassR.IdRes2.iv_back_black);
        backWhiteView = (ImageView) FBIA(AiClassR.IdRes2.iv_back_white);

        downloadBlackView = (ImageView) FBIA(AiClassR.IdRes2.iv_download_black);
        downloadWhiteView = (ImageView) FBIA(AiClassR.IdRes2.iv_download_white);
        // Course type 11 has no offline download, so both download icons are hidden;
        // hasPracticeTask also returns false for this type.
        if (classBean.getClassCourseType()==11){
            downloadWhiteView.setVisibility(View.GONE);
            downloadBlackView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        BindingClickHelper.bindClick(backBlackView, this);
        BindingClickHelper.bindClick(backWhiteView, this);
        BindingClickHelper.bindClick(downloadBlackView, this);
        BindingClickHelper.bindClick(downloadWhiteView, this);

        // Starts at progress 1: white bar, theme-coloured title, and black icons showing.
        onScrollProgress(1.0f);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AiClassR.IdRes2.iv_back_black || id == AiClassR.IdRes2.iv_back_white) {
            finish();
        } else if (id == AiClassR.IdRes2.iv_download_black || id == AiClassR.IdRes2.iv_download_white) {
            startOfflineCache();
        }
    }
    @Override
    public void onChaptersLoaded(List<ChapterBean> chapterList) {
        super.onChaptersLoaded(chapterList);
        if (courseFragment != null) {
            courseFragment.setChapters(chapterList);
        }
    }
    @Override
    public void onChaptersDisplayed() {
        super.onChaptersDisplayed();
        // chapterList is the base activity's field; with practice tasks the fragment builds its
        // header, which also loads the learn report, otherwise the bar stays fully white.
        if (hasPracticeTask(chapterList) && courseFragment!=null){
            courseFragment.initCollapseView();
        }else {
            onScrollProgress(1.0f);
        }

    }
    private void initExpectAnim() {
        // At percent 0 the white icons are visible and the black ones hidden; at percent 1 this is
        // reversed, with intermediate percents in between.
        expectAnim = new ExpectAnim()
                .expect(backWhiteView)
                .toBe(Expectations.visible(), Expectations.invisible())
                .expect(backBlackView)
                .toBe(Expectations.invisible(), Expectations.visible())
                .expect(downloadWhiteView)
                .toBe(Expectations.visible(), Expectations.invisible())
                .expect(downloadBlackView)
                .toBe(Expectations.invisible(), Expectations.visible())
                .toAnimation();
    }

    @Override
    public void onScrollProgress(float progress) {
        // ArgbEvaluator blends each ARGB channel linearly: progress 0 gives themeColor, 1 gives
        // whiteColor, 0.5 gives the midpoint of each channel.
        topLayout.setBackgroundColor(
                (Integer) new ArgbEvaluator().evaluate(progress, themeColor, whiteColor)
        );

        titleView.setTextColor(
                (Integer) new ArgbEvaluator().evaluate(progress, whiteColor, themeColor)
        );

        // The status bar takes the same blended colour as topLayout, so the two read as one
        // surface.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2F)
                .statusBarColorInt((Integer) new ArgbEvaluator().evaluate(progress, themeColor, whiteColor))
                .init();

        expectAnim.setPercent(progress);
    }
    /**
     * 面试状态回调
     */
    @Override
    public void onInterViewState(ClassInterViewBean classInterViewBean) {
        super.onInterViewState(classInterViewBean);
        if (courseFragment!=null){
            courseFragment.showInterviewEntry(classInterViewBean);
        }
    }

    /**
     * Returns true only when the chapters hold at least one recite course and at least one course
     * with a homework task.
     */
    private boolean hasPracticeTask(List<ChapterBean> chapters) {
        if (classBean.getClassCourseType() == 11) {
            return false;
        }

        // An empty chapter list, a missing class, or a SKU without the practice feature all mean
        // no practice tasks.
        if (!CommonUtils2.isListNotEmpty(chapters)
                || classBean == null
                || !AiClassFrameHelper.getInstance().isSkuHasSPTK(classBean.getSkuId())){
            return false;
        }

        // Classes whose start time in milliseconds falls before this fixed cutoff day return
        // false.
        long time = DateUtils2.parseDateToMillis("2019-09-25", "yyyy-MM-dd");
        //2019-09-25 之前开班的旧班不展示
        if (classBean.getClassStartTime()<time){
            return false;
        }
        boolean hasReciteTask = false;
        boolean hasHomeworkTask = false;
        for (ChapterBean chapter : chapters) {
          for (CourseBean course : chapter.getCourseList()) {
              // A recite task is any course whose play type is 1; once found, it is not checked
              // again.
              if (!hasReciteTask && course.getPlayType() == 1) {
                  hasReciteTask = true;
              }
              if (!hasHomeworkTask && course.getHomeworkStatus() != 0) {

                  //AI班按考点数判断，其余按试卷判断
                  int examPointsNum = course.getExamPointsNum();
                  // AI courses, meaning those with a base schedule course id and aiStatus 1, count
                  // only when they have exam points. Other courses need a valid test paper id. A
                  // false result leaves the search open for later courses.
                  if(course.getBaseClassScheduleCourseId()!= 0 && course.getAiStatus() == 1){
                      hasHomeworkTask = (examPointsNum > 0);
                  }else {
                      if (CommonUtils2.isValidString(course.getTestPaperId())) {
                          hasHomeworkTask = true;
                      }
                  }

              }
            // Stops early once both are found. For example, course A has play type 1 and homework
            // status 0, and course B has homework status 1, AI, and 3 exam points; the method
            // returns true at B.
            if (hasReciteTask && hasHomeworkTask) {
                return true;
            }
          }
        }
        return hasReciteTask && hasHomeworkTask;
    }


}
