/*
 * Controls a bottom panel that pages through class lists in tabs, with a mask view behind it. The
 * constructor wires the tab strip, the ViewPager and their adapter once. show and hide then change
 * the panel and mask after a 200 ms delay and slide the panel in or out. Tapping the cancel text
 * or the mask hides the panel. isShowing reads the panel's visibility, so it keeps the old answer
 * during that delay.
 */
package com.evdanix.ai_class.ui_new.course_home.other;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.ui.otherclassdialog.a.OtherClassPagerAdapter;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.IndicatorViewPager;

public class ClassTabPanel {

    FragmentManager fragmentManager;
    /**
     * Links the tab indicator to the ViewPager; built once in initViews.
     */
    IndicatorViewPager indicatorPager;
    private View maskView;
    private RelativeLayout panelLayout;
    private ClassListBean classListBean;

    public ClassTabPanel(FragmentManager fragmentManager, View maskView, RelativeLayout panelLayout, ClassListBean classListBean) {
        this.fragmentManager = fragmentManager;
        this.panelLayout = panelLayout;
        this.maskView = maskView;
        this.classListBean = classListBean;
        initViews();
    }

    private void initViews() {
        // Sets a white background for the panel, drawn by the helper from the given sizes and
        // colors.
        panelLayout.setBackground(CommonUtils2.createStrokedPartialRoundDrawable(
                20,
                0,
                AiClassR.ColorRes2.cl_ffffff,
                AiClassR.ColorRes2.cl_ffffff));
        FixedIndicatorView indicatorView = (FixedIndicatorView) panelLayout.findViewById(AiClassR.IdRes2.view_indicator);
        // 设置滚动监听
        int selectColor = CommonUtils2.getResColor(AiClassR.ColorRes2.cl_e1bb69);
        int unSelectColor = CommonUtils2.getResColor(AiClassR.ColorRes2.cl_666666);
        // Tab text moves between the selected and unselected colors as the pager scrolls.
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(selectColor, unSelectColor));
        // The underline bar uses the selected color, is 2 dp tall and 31 dp wide, and floats at
        // the bottom of the tab strip.
        com.shizhefei.view.indicator.slidebar.ColorBar colorBar = new com.shizhefei.view.indicator.slidebar.ColorBar(AppContext.getApplication(),
                CommonUtils2.getResColor(AiClassR.ColorRes2.cl_e1bb69),
                CommonUtils2.dp2px(2.0F));
        colorBar.setWidth(CommonUtils2.dp2px(31.0F));
        colorBar.setGravity(ScrollBar.Gravity.BOTTOM_FLOAT);
        indicatorView.setScrollBar(colorBar);
        ViewPager viewPager = (ViewPager) panelLayout.findViewById(AiClassR.IdRes2.viewPager_middle);
        // Keeps two pages on each side of the current one alive, so switching to nearby tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(2);
        indicatorPager = new IndicatorViewPager(indicatorView, viewPager);
        indicatorPager.setAdapter(new OtherClassPagerAdapter(fragmentManager, classListBean));

        // Both the cancel text and the mask close the panel the same way.
        BindingClickHelper.bindClickDefault((TextView) panelLayout.findViewById(AiClassR.IdRes2.tv_cancel), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        BindingClickHelper.bindClickDefault(maskView, new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    /**
     * 延迟隐藏面板并播放下滑动画
     */
    public void hide() {
        // Moves the panel from its own position down by one full panel height, Y going from 0 to 1
        // of its size, over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);

        if (panelLayout != null) {
            // After 200 ms the mask and panel are set GONE, and then the slide-down animation is
            // started on the panel.
            panelLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    maskView.setVisibility(View.GONE);
                    panelLayout.setVisibility(View.GONE);
                    panelLayout.startAnimation(animation);
                }
            }, 200);
        }
    }

    public void show() {
        // Starts one panel height below its place and slides up to it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(200);
        // Each call posts its own runnable, so the mask and panel become VISIBLE only 200 ms
        // later.
        panelLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                maskView.setVisibility(View.VISIBLE);
                panelLayout.setVisibility(View.VISIBLE);
                panelLayout.startAnimation(animation);
            }
        }, 200);
    }

    public boolean isShowing() {
        // Reads only the panel's visibility; a null panel counts as not showing.
        return panelLayout != null && panelLayout.getVisibility() == View.VISIBLE;
    }

}
