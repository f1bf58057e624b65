/*
 * Supplies ClassBaseFragment with a collapsible header showing teacher, class and personal
 * progress numbers. As the scroll progress rises, the header background shifts from selectedColor
 * to unselectedColor and the progress block fades out. initCollapseView asks CoursePresenter for
 * the learn report, and showLearnReport fills the numbers and keeps the bean. Tapping the progress
 * block opens LearnReportActivity with the class and the last report.
 */
package com.evdanix.ai_class.ui_new.course.view.course;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ClassLearnReportBean;
import com.evdanix.ai_class.ui_new.course.presenter.CoursePresenter;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.ai_class.ui_new.report.view.LearnReportActivity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;

public class CourseFragment extends ClassBaseFragment implements CourseReportView{

    private RelativeLayout topContentLayout;

    private TextView teacherProgressView;
    private TextView classProgressView;
    private TextView mineProgressView;

    private LinearLayout studyProgressLayout;
    private CoursePresenter presenter;
    private ExpectAnim expectAnim;
    /**
     * Null until a report arrives, and stays null if the presenter delivers null; it is still
     * passed to the report screen either way.
     */
    private ClassLearnReportBean learnReportBean;

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        presenter = new CoursePresenter(this);
    }

    @Override
    protected View createTopView() {
        View topView = activity.getLayoutInflater().inflate(AiClassR.LayoutRes.ai_view_course_progress_layout, null);
        // initViews must run first, because initChapterTabs animates the studyProgressLayout it
        // finds.
        initViews(topView);
        initChapterTabs();
        return topView;
    }

    private void initChapterTabs() {
        // The progress block is fully opaque at percent 0 and transparent at percent 1.
        expectAnim = new ExpectAnim()
                .expect(studyProgressLayout)
                .toBe(Expectations.alpha(1.0f), Expectations.alpha(0.0f))
                .toAnimation();
    }

    @Override
    protected int getCollapseHeight() {
        return CommonUtils2.dp2px(100);
    }

    @Override
    protected void applyScrollProgress(float progress) {
        // Both guards keep this a no-op until createTopView has set the header views and the
        // animation.
        if (topContentLayout != null){
            topContentLayout.setBackgroundColor(
                    (Integer) new ArgbEvaluator().evaluate(progress, selectedColor, unselectedColor)
            );
        }

        if (expectAnim != null) {
            expectAnim.setPercent(progress);
        }
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    private void initViews(View topView) {

        topContentLayout = (RelativeLayout) topView.findViewById(AiClassR.IdRes2.rl_top_content);

        // The font is loaded from assets again each time the top view is created.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DINPro-Regular.otf");
        teacherProgressView = (TextView) topView.findViewById(AiClassR.IdRes2.tv_teacher_progress);
        classProgressView = (TextView) topView.findViewById(AiClassR.IdRes2.tv_class_progress);
        mineProgressView = (TextView) topView.findViewById(AiClassR.IdRes2.tv_mine_progress);
        teacherProgressView.setTypeface(typeface);
        classProgressView.setTypeface(typeface);
        mineProgressView.setTypeface(typeface);
        studyProgressLayout= (LinearLayout) topView.findViewById(AiClassR.IdRes2.ll_study_progress);
        BindingClickHelper.bindClick(studyProgressLayout, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                initInterviewView();
            }
        });

    }
    /**
     * 跳转学习报告
     */
    public void initInterviewView(){
       // Opens the learn report screen, not an interview screen; learnReportBean may be null if no
       // report has loaded yet.
       Intent intent=new Intent(activity, LearnReportActivity.class);
        intent.putExtra("classBean",classBean);
        intent.putExtra("learnReportBean",learnReportBean);
        startActivity(intent);
    }
    @Override
    public void initCollapseView() {
        super.initCollapseView();
        if (presenter == null || classBean == null) {
            return;
        }
        // The schedule id is boxed into a Long because this is what loadLearnReport is called
        // with.
        presenter.loadLearnReport(classBean.getClassId(), classBean.getSkuId(),classBean.getBaseScheduleUuid(),new Long(classBean.getClassScheduleId()));
    }

    @Override
    public void showLearnReport(ClassLearnReportBean reportBean) {
        this.learnReportBean=reportBean;
        if (reportBean != null) {
            // The teacher figure comes from the class bean, and only the class and personal
            // figures come from the report; the + "" turns the numbers into text.
            teacherProgressView.setText(classBean.getProcess() + "");
            classProgressView.setText(reportBean.getClassAvg() + "");
            mineProgressView.setText(reportBean.getMyRateOfLearn() + "");
        }
    }
}
