/*
 * Hosts a WorkFragment in the fl_container of the shared course layout and drives a title bar
 * whose look follows scroll progress. findView binds the views, builds the back-icon animation and
 * attaches the fragment. initView sets the title text and hides both download icons.
 * onScrollProgress blends the bar, title and status bar colors and cross-fades the white and black
 * back icons, while onChaptersLoaded forwards chapter data to the fragment.
 */
package com.evdanix.ai_class.ui_new.course.view.work;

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
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

public class WorkActivity extends ClassBaseActivity {

    private RelativeLayout topLayout;
    private TextView titleView;
    private ImageView backBlackView;
    private ImageView backWhiteView;
    private ImageView downloadBlackView;
    private ImageView downloadWhiteView;

    private WorkFragment workFragment;
    private ExpectAnim expectAnim;

    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_activity_course;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Order matters: initAnimation hands backWhiteView and backBlackView to ExpectAnim, so
        // they must already be bound.
        bindViews();
        initAnimation();
        addFragment(savedInstanceState);
    }

    /**
     * Afterwards workFragment refers to the fragment placed in the container, or is null if a
     * restored container holds none.
     */
    private void addFragment(Bundle savedInstanceState) {
        // On restore the fragment manager recreates the fragment itself, so nothing is added and
        // workFragment is taken from the container instead.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            // With an empty container a new WorkFragment is created; otherwise the instance
            // already there is kept in workFragment and added again.
            if (fm.findFragmentById(AiClassR.IdRes2.fl_container) == null) {
                workFragment = new WorkFragment();
            } else {
                // 已存在的fragment先提交一次事务，再用新事务重新添加
                workFragment = (WorkFragment) fm.findFragmentById(AiClassR.IdRes2.fl_container);
                transaction.remove(workFragment);
                fm.executePendingTransactions();
                transaction.commit();
                transaction = fm.beginTransaction();
            }
            transaction.add(AiClassR.IdRes2.fl_container, workFragment);
            transaction.commit();
        } else {
            workFragment = (WorkFragment) getSupportFragmentManager().findFragmentById(AiClassR.IdRes2.fl_container);
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setText("家庭作业");
        // Both download icons are hidden because this page binds no click for either of them.
        downloadBlackView.setVisibility(View.GONE);
        downloadWhiteView.setVisibility(View.GONE);
    }

    private void bindViews() {
        topLayout = FBIA(AiClassR.IdRes2.rl_top_layout);
        titleView = FBIA(AiClassR.IdRes2.tv_title);
        backBlackView = FBIA(AiClassR.IdRes2.iv_back_black);
        backWhiteView = FBIA(AiClassR.IdRes2.iv_back_white);
        downloadBlackView = FBIA(AiClassR.IdRes2.iv_download_black);
        downloadWhiteView = FBIA(AiClassR.IdRes2.iv_download_white);
    }

    @Override
    public void initListener() {
        super.initListener();
        BindingClickHelper.bindClick(backBlackView, this);
        BindingClickHelper.bindClick(backWhiteView, this);
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Either back icon closes the activity; all other clicks are ignored.
        if (id == AiClassR.IdRes2.iv_back_black || id == AiClassR.IdRes2.iv_back_white) {
            finish();
        }
    }

    private void initAnimation() {
        // At percent 0 the white back icon is visible and the black one invisible, and at 1 the
        // reverse.
        expectAnim = new ExpectAnim()
                .expect(backWhiteView)
                .toBe(Expectations.visible(), Expectations.invisible())
                .expect(backBlackView)
                .toBe(Expectations.invisible(), Expectations.visible())
                .toAnimation();
    }

    @Override
    public void onScrollProgress(float progress) {
        // progress is the ArgbEvaluator fraction: at 0 the bar is themeColor and the title
        // whiteColor, at 1 the bar is whiteColor and the title themeColor, and values in between
        // blend each channel linearly.
        topLayout.setBackgroundColor((int) new ArgbEvaluator().evaluate(progress, themeColor, whiteColor));
        titleView.setTextColor((int) new ArgbEvaluator().evaluate(progress, whiteColor, themeColor));
        // The status bar takes the same blend as the bar, with dark status bar icons.
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColorInt((int) new ArgbEvaluator().evaluate(progress, themeColor, whiteColor))
                .init();

        // Keeps the back-icon swap in step with the same progress value.
        expectAnim.setPercent(progress);
    }

    @Override
    public void onChaptersLoaded(List<ChapterBean> beans) {
        super.onChaptersLoaded(beans);
        // Chapters can arrive before the fragment exists, so the update is skipped then.
        if (workFragment != null) {
            workFragment.updateChapters(beans);
        }
    }
}
