/*
 * Supplies the work page's header and scroll behavior to ClassBaseFragment. createTopView inflates
 * the header, wires two entries that open QbankListActivity, and builds a fade animation for one
 * header row. applyScrollProgress blends the content background and fades that row by scroll
 * progress. A ShareSaleLockViewEvent stores the class info and switches the toolbar height and
 * share views. setAppBarExpanded uses the same stored info to choose its own app bar offset or
 * fall back to the base behavior.
 */
package com.evdanix.ai_class.ui_new.course.view.work;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.event.ShareSaleLockViewEvent;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.ai_class.ui_new.list.QbankListActivity;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkFragment extends ClassBaseFragment {

    private View shareLockView;
    /**
     * Stays null until an event carrying non-null class info arrives; setAppBarExpanded reads it.
     */
    ClassShortInfo classInfo;

    private RelativeLayout topContentLayout;
    private LinearLayout topLayout2;
    private ExpectAnim expectAnim;

    @Override
    protected View createTopView() {
        // Inflated with no parent, so the root's XML layout params are not applied at this point.
        View topView = activity.getLayoutInflater().inflate(AiClassR.LayoutRes.ai_view_work_top_layout, null);
        shareLockView = topView.findViewById(AiClassR.IdRes2.view_share_lock);

        topContentLayout = topView.findViewById(AiClassR.IdRes2.rl_top_content);
        topLayout2 = topView.findViewById(AiClassR.IdRes2.ll_work_top_layout);
        // Both entries pass the same learnParam and differ only in the mold extra, "CT" here and
        // "SC" below.
        BindingClickHelper.bindClick(topView.findViewById(AiClassR.IdRes2.rl_wdct), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QbankListActivity.class);
                intent.putExtra("learnParam", learnParam);
                intent.putExtra("mold", "CT");
                startActivity(intent);
            }
        });
        BindingClickHelper.bindClick(topView.findViewById(AiClassR.IdRes2.rl_wdsc), new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QbankListActivity.class);
                intent.putExtra("learnParam", learnParam);
                intent.putExtra("mold", "SC");
                startActivity(intent);
            }
        });
        initInterviewView();
        return topView;
    }

    @Override
    protected int getCollapseHeight() {
        return CommonUtils2.dp2px(100.0F);
    }

    @Override
    protected void applyScrollProgress(float progress) {
        // The null checks skip the work when createTopView has not yet set these fields; the
        // background goes from selectedColor at 0 to unselectedColor at 1.
        if (topContentLayout != null) {
            topContentLayout.setBackgroundColor((int) new ArgbEvaluator().evaluate(progress, selectedColor, unselectedColor));
        }
        if (expectAnim != null) {
            expectAnim.setPercent(progress);
        }
    }

    private void initInterviewView() {

        // topLayout2 is fully opaque at percent 0 and fully transparent at 1.
        expectAnim = new ExpectAnim()
                .expect(topLayout2)
                .toBe(Expectations.alpha(1.0f), Expectations.alpha(0.0f))
                .toAnimation();
    }

    /**
     * EventBus delivers this on the main thread, so views can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareSaleLockView(ShareSaleLockViewEvent shareSaleLockViewEvent) {
        if (shareSaleLockViewEvent != null && shareSaleLockViewEvent.getClassDateInfo() != null) {
            classInfo = shareSaleLockViewEvent.getClassDateInfo();
            // Only course type 8 combined with user share 0 selects the 106dp toolbar with the
            // share views shown; any other pair gives 46dp with them hidden.
            if (classInfo.getClassCourseType() == 8 && classInfo.getUserShare() == 0) {
                toolbar.getLayoutParams().height = CommonUtils2.dp2px(106.0F);
                shareTopLayout.setVisibility(View.VISIBLE);
                shareLockView.setVisibility(View.VISIBLE);
            } else {
                toolbar.getLayoutParams().height = CommonUtils2.dp2px(46.0F);
                shareTopLayout.setVisibility(View.GONE);
                shareLockView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setAppBarExpanded(boolean init) {
        // This repeats the event handler's condition; before any event classInfo is null, so the
        // base class handles it.
        if (classInfo != null && classInfo.getClassCourseType() == 8 && classInfo.getUserShare() == 0) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                if (init) {
                    // Offset 0 shows the app bar fully; otherwise it is moved up until 106dp
                    // remains, so a 300dp bar gets an offset of -194dp.
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                } else {
                    appBarLayoutBehavior.setTopAndBottomOffset(-(appBarLayout.getHeight() - CommonUtils2.dp2px(106.0F)));
                }
            }
        } else {
            super.setAppBarExpanded(init);
        }
    }

    @Override
    protected int getPageType() {

        return 2;
    }
}
