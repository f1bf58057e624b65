/*
 * Shows the class-split appointment screen. On each resume it asks the inherited presenter for the
 * interview state, and onInterViewState turns that state and the class type into a middle message
 * and an optional bottom button. The button's tag carries the interview type, so onClick can
 * choose which of two web pages to open for the class student id. The class bean is read twice:
 * the base class stores it as classBean, and this class stores it as classBean2. If the direct
 * extra is missing, the screen finishes.
 */
package com.evdanix.ai_class.ui_new.course.view.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ClassInterViewBean;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.WapJumpHelper;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;
import com.evdanix.ai_class.ui_new.course.presenter.CoursePresenter;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.view.TitleView;

/**
 * Discription:分班预约界面
 */
public class AppointmentActivity extends ClassBaseActivity {
    /**
     * Built with only the activity. The interview requests made from onResume go through the base
     * class's presenter, not this one.
     */
    protected CoursePresenter presenter2;
    private ClassListBean classBean2;
    private int classType;
    private TextView middleText, bottomText;


    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_activity_appointment;
    }

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        // Only the plain "classBean" extra is read here; unlike the base class, the "scheme"
        // bundle is not checked. If the extra is absent, the activity finishes before classType or
        // presenter2 are set.
        classBean2 = getIntent().getParcelableExtra("classBean");
        if (classBean2 == null) {
            finish();
            return;
        }
        // A class type of 1 is the only value that onInterViewState treats specially.
        classType = ClassStatusHelper.getClassType(classBean2);
        presenter2 = new CoursePresenter(this);
    }

    @Override
    public void initView(View view, Bundle bundle) {

    }

    @Override
    public void findView(View view, Bundle bundle) {
        ((TitleView) FBIA(AiClassR.IdRes2.title_view))
                .setTitle("\u9884\u7ea6\u5206\u73ed", AiClassR.ColorRes2.cl_303132)
                .setLeftImage(AiClassR.DrawableRes2.tc_v3_0_title_back_img_black, new TitleView.TitleClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        middleText = (TextView) FBIA(AiClassR.IdRes2.tv_middle);
        bottomText = (TextView) FBIA(AiClassR.IdRes2.tv_bottom);
    }

    @Override
    public void initListener() {
        super.initListener();
        BindingClickHelper.bindClick(bottomText,this);

    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==AiClassR.IdRes2.tv_bottom){
            // The tag holds the interview type stored by onInterViewState. Type 1 opens the
            // alternate page and any other type opens the default one; both use the class student
            // id as a string.
            if ((int)v.getTag()==1){
                WapJumpHelper.openWebIfLoggedInAlt(this,""+classBean2.getClassStudentId());
            }else{
                WapJumpHelper.openWebIfLoggedIn(this,""+classBean2.getClassStudentId());
            }
        }

    }

    @Override
    public void onInterViewState(ClassInterViewBean interViewBean) {
        // A missing bean or a type of 0 hides the button. Only class type 1 gets a fixed message
        // here; other class types get an empty message.
        if (interViewBean == null||interViewBean.getType()==0) {
            if (classType==1){
                middleText.setText("\u672c\u8bfe\u7a0b\u9700\u8981\u8001\u5e08\u5f00\u542f\u9884\u7ea6\u5206\u73ed\u8bf7\u8010\u5fc3\u7b49\u5019");
                bottomText.setVisibility(View.GONE);

            }else{
                middleText.setText("");
                bottomText.setVisibility(View.GONE);
            }
            return;
        }
        // For other class types with a non-zero interview type, the text and visibility are left
        // as they were. Only the tag below is updated.
        if (classType == 1){
            bottomText.setVisibility(View.VISIBLE);
            if (interViewBean.getType()==1){
                middleText.setText("\u8bfe\u7a0b\u5df2\u5f00\u542f\u9884\u7ea6\u5206\u73ed\u8bf7\u9009\u62e9\u81ea\u5df1\u9002\u5408\u7684\u8bfe\u7a0b");
                bottomText.setText("\u9884\u7ea6\u5206\u73ed");
            }else{
                middleText.setText("\u60a8\u5df2\u9884\u7ea6\u5206\u73ed");
                bottomText.setText("\u67e5\u770b\u8be6\u60c5");
            }
        }
        // onClick reads this tag. For example, interview type 2 with class type 1 shows the second
        // pair of labels, and a tap later opens the default page.
        bottomText.setTag(interViewBean.getType());
        BindingClickHelper.bindClick(bottomText,this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The interview state is requested again each time the screen returns to the foreground.
        onInterviewPrompt();
    }
}
