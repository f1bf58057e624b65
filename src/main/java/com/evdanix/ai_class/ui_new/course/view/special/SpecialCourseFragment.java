/*
 * Shows a class's course page with a horizontal row of shortcut items above the content, and
 * reacts to the SpecialCourseView callbacks from its CoursePresenter. Once the views exist it
 * requests class info and the mock exam pack. Class info decides whether the share-lock header is
 * shown, and in that case it also requests a receive token. setMockEntryVisible toggles the first
 * shortcut and then requests the pro-up parameters, whose result toggles the second shortcut and
 * may open a WeChat bind or bound dialog. Each shortcut carries its title as its view tag, and
 * onClick and the visibility helpers match on that tag; scroll progress fades the header views and
 * blends the header background.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.dialog.ClassExpireDateDialog;
import com.evdanix.ai_class.dialog.ShareLockDialog;
import com.evdanix.ai_class.dialog.SpecialClassBindWeChatDialog;
import com.evdanix.ai_class.dialog.SpecialClassBoundWeChatDialog;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.ShareLockEntity;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;
import com.evdanix.ai_class.event.ShareSaleLockEvent;
import com.evdanix.ai_class.event.ShareSaleLockViewEvent;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.TeacherInfoBean;
import com.evdanix.ai_class.hepler.WapJumpHelper;
import com.evdanix.ai_class.ui.textdown.ui.TextbookActivity;
import com.evdanix.ai_class.ui_new.course.presenter.CoursePresenter;
import com.evdanix.ai_class.ui_new.course.view.base.ClassBaseFragment;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.user.UserSession;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialCourseFragment extends ClassBaseFragment implements SpecialCourseView{

    /**
     * Host activity, cast in onAttach; updateShareLockView tells it when the class course type is
     * 8.
     */
    private SpecialInteraction interaction;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast so updateShareLockView can rely on the host; attaching to an activity that
        // does not implement SpecialInteraction throws.
        if(!(activity instanceof SpecialInteraction)){
            throw new IllegalArgumentException("activity must implements specialInteraction");
        }
        interaction = (SpecialInteraction) activity;
    }

    protected CoursePresenter presenter;

    @Override
    public void initDataBeforeView() {
        super.initDataBeforeView();
        // Created before the views so the requests in initDataAfterView and every callback that
        // follows have a presenter.
        presenter = new CoursePresenter(this);
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Both requests go out only after the views exist, because their callbacks write to
        // topScrollLayout, shareLockView and the toolbar.
        presenter.loadClassInfo((int) UserSession.getUserId(),UserSession.getStudentId(),classBean.getClassStudentId());
        presenter.loadMockExamPack(classBean.getClassId(),classBean.getSkuId(), UserSession.getUserId());
    }

    /**
     * Icon and title for one shortcut in the top row; the title doubles as the view tag used to
     * find and dispatch the shortcut.
     */
    private class TopItem {
        public TopItem(String title, int iconRes) {
            this.iconRes = iconRes;
            this.title = title;
        }

        int iconRes;
        String title;

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            // A null title becomes an empty string, so setText and setTag below never receive
            // null.
            return title == null ? "" : title;
        }
    }

    /**
     * Holds the shortcut views in the order they were added, followed by one untagged spacer;
     * children 0 and 1 are the first two items added in initTopItems.
     */
    private LinearLayout topScrollLayout;
    HorizontalScrollView topScrollView;// 顶部scrollview
    private RelativeLayout topContent;
    /**
     * Shown only for course type 8 with userShare 0, see updateShareLockView.
     */
    private View shareLockView;
    /**
     * Faded by expectAnim as the header collapses.
     */
    private View topView;

    @Override
    protected View createTopView() {
        View topView = LayoutInflater.from(activity).inflate(AiClassR.LayoutRes.ai_special_course_layout,null);
        initTopItems(topView);
        return topView;
    }

    private void initTopItems(View view) {
        topContent = view.findViewById(AiClassR.IdRes2.rl_top_content);
        topScrollLayout = view.findViewById(AiClassR.IdRes2.ll_top_scroll_layout);
        topView = view.findViewById(AiClassR.IdRes2.view_top);
        shareLockView = view.findViewById(AiClassR.IdRes2.view_share_lock);
        topScrollView = view.findViewById(AiClassR.IdRes2.hsv_layout);
        // Order matters, because index 0 and 1 are hidden below. The item with the
        // ai_special_course_jfzx icon is added only when isSkuHasJF passes, so the list holds six
        // or seven items.
        List<TopItem> topItems = new ArrayList<>();
        topItems.add(new TopItem("\u6a21\u8003\u5165\u53e3", AiClassR.DrawableRes2.ai_special_course_mkds));
        topItems.add(new TopItem("\u4e13\u5c5e\u7279\u6743", AiClassR.DrawableRes2.ai_exclusive_privilege));
        topItems.add(new TopItem("\u73ed\u7ea7\u4fe1\u606f", AiClassR.DrawableRes2.ai_special_course_bjxx));
        if (AiClassFrameHelper.getInstance().isSkuHasJF(classBean.getSkuId())) {
            topItems.add(new TopItem("\u79ef\u5206\u4e2d\u5fc3", AiClassR.DrawableRes2.ai_special_course_jfzx));
        }
        topItems.add(new TopItem("\u7535\u5b50\u6559\u6750", AiClassR.DrawableRes2.ai_special_course_dzjc));
        topItems.add(new TopItem("\u8bfe\u7a0b\u8bc4\u4ef7", AiClassR.DrawableRes2.ai_special_course_kepj));
        topItems.add(new TopItem("\u6295\u8bc9\u5efa\u8bae", AiClassR.DrawableRes2.ai_special_course_tsjy));
        // Each item gets two ninths of the screen width less 25dp. For example, 1080 px at density
        // 3 gives (1080 - 75) * 2 / 9 = 223 px with integer division, so about four and a half
        // items fit.
        int left_width = (CommonUtils2.getScreenWidth() - CommonUtils2.dip2px(25.0F)) * 2 / 9;
        for (int i = 0; i < topItems.size(); i++) {
            TopItem topItem = topItems.get(i);
            View childView = LayoutInflater.from(activity).inflate(AiClassR.LayoutRes.ai_special_top_item_layout, null);
            ImageView iconView = childView.findViewById(AiClassR.IdRes2.iv_top_item);
            TextView titleView = childView.findViewById(AiClassR.IdRes2.tv_top_item);
            iconView.setImageResource(topItem.getIconRes());
            titleView.setText(topItem.getTitle());
            // The title as tag lets onClick, setMockEntryVisible and setExclusiveVisibility
            // recognise this view without keeping a reference to it.
            childView.setTag(topItem.getTitle());
            BindingClickHelper.bindClick(childView, this);
            // -1 is MATCH_PARENT for the height; the WRAP_CONTENT width is overwritten by
            // left_width below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
            if (i == topItems.size() - 1) {
                params.rightMargin = CommonUtils2.dip2px(25.0F);
            }
            params.width = left_width;
            topScrollLayout.addView(childView, params);
        }
        // Untagged 25dp spacer after the last item; it gets no click binding.
        View addView = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1);
        params.width = CommonUtils2.dip2px(25.0F);
        topScrollLayout.addView(addView, params);
        // The ai_special_course_mkds and ai_exclusive_privilege items start hidden;
        // setMockEntryVisible and setExclusiveVisibility reveal them once their data arrives.
        topScrollLayout.getChildAt(0).setVisibility(View.GONE);
        topScrollLayout.getChildAt(1).setVisibility(View.GONE);
        // Needs topView, so it must run after the findViewById calls above.
        startTopAnimation();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; a view with no tag then stops here.
        super.onClick(v);
        String type = ((String) v.getTag());
        if (type == null) {
            return;
        }
        if (type.equals("\u4e13\u5c5e\u7279\u6743")) {
            // The exclusive-privilege item does nothing until showProUp has stored proUpParam.
            if(proUpParam != null)
            showExclusivePrivilege(proUpParam);
        } else if (type.equals("\u73ed\u7ea7\u4fe1\u606f")) {
            showClassExpireDialog();
        } else if (type.equals("\u7535\u5b50\u6559\u6750")) {
            openTextbook();
        } else if (type.equals("\u8bfe\u7a0b\u8bc4\u4ef7")) {
            openCourseComment();
        } else if (type.equals("\u6295\u8bc9\u5efa\u8bae")) {
            openComplaint();
        } else if (type.equals("\u6a21\u8003\u5165\u53e3")) {
            openMockExam();
        }else if (type.equals("\u79ef\u5206\u4e2d\u5fc3")) {
            openIntegralCenter();
        }
    }

    //region 滚动效果相关

    @Override
    protected int getCollapseHeight() {
        return CommonUtils2.dip2px(100.0F);
    }

    @Override
    protected void applyScrollProgress(float percent) {
        // percent runs from 0 to 1, and the background blends from selectedColor at 0 to
        // unselectedColor at 1. The null checks cover progress that arrives before initTopItems
        // has built the row and the animation.
        if (topContent != null) {
            topContent.setBackgroundColor((Integer) new ArgbEvaluator().evaluate(percent, selectedColor, unselectedColor));
        }
        if (expectAnim != null) {
            expectAnim.setPercent(percent);
        }
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    /**
     * Built in startTopAnimation; applyScrollProgress sets its percent to fade topView,
     * specialLeftView and specialRightView.
     */
    private ExpectAnim expectAnim;

    /**
     * Null until showClassInfo runs; showClassExpireDialog and setAppBarExpanded check for that
     * before reading it.
     */
    ClassShortInfo classInfo;

    @Override
    public void showClassInfo(ClassShortInfo classInfo) {
        this.classInfo = classInfo;
        updateShareLockView(classInfo);
        // Posted as a sticky event, so subscribers that register after this call still receive the
        // latest class info.
        EventBusHelper.postStickyEvent(new ShareSaleLockViewEvent(classInfo));
    }

    private void updateShareLockView(ClassShortInfo classInfo) {
        // Only course type 8 changes anything. For other types and for null, the toolbar and
        // share-lock views keep their current state and the host is not notified.
        if (classInfo != null && classInfo.getClassCourseType() == 8 ) {
            if(interaction != null){
                interaction.onCourseTypeChanged(8);
            }
            // With userShare 0 the toolbar grows to 106dp for the share-lock views, and the
            // receive token is requested for openTextbook and ShareSaleLock. Any other value
            // shrinks the toolbar to 46dp and hides those views.
            if (classInfo.getUserShare() == 0) {
                toolbar.getLayoutParams().height = CommonUtils2.dip2px(106.0F);
                shareLockView.setVisibility(View.VISIBLE);
                shareTopLayout.setVisibility(View.VISIBLE);
                presenter.loadReceiveToken(classBean.getClassStudentId(), (int) UserSession.getUserId());
            } else {
                toolbar.getLayoutParams().height = CommonUtils2.dip2px(46.0F);
                shareLockView.setVisibility(View.GONE);
                shareTopLayout.setVisibility(View.GONE);
            }
        }
    }
    //endregion

    @Override
    public void setMockEntryVisible(boolean visible) {
        // Reset first, so it stays false when the row is missing or visible is false and becomes
        // true only when the tagged view is found and shown; the WeChat dialogs read it to pick
        // their animation style.
        mockEntryVisible = false;
        if (topScrollLayout != null) {
            View mockView = null;
            for (int i = 0; i < topScrollLayout.getChildCount(); i++) {
                // Scans every child; an untagged child, such as the spacer, simply fails the
                // equals.
                if ("\u6a21\u8003\u5165\u53e3".equals(((String)topScrollLayout.getChildAt(i).getTag()))) {
                    mockView = topScrollLayout.getChildAt(i);
                }
            }
            // Returns without requesting the pro-up parameters when no child carries this tag.
            if (mockView == null) {
                return;
            }
            if(!visible){
                mockView.setVisibility(View.GONE);
            }else {
                mockView.setVisibility(View.VISIBLE);
                mockEntryVisible = true;
            }
        }
        // Requested only after mockEntryVisible is settled, so dialogs opened from showProUp use
        // the matching animation style.
        presenter.loadProUpParam();
    }

    /**
     * Null until setReceiveToken runs; it is requested only for course type 8 with userShare 0.
     */
    UserReceiveTokenEntity receiveToken;

    @Override
    public void setReceiveToken(UserReceiveTokenEntity receiveToken) {
        this.receiveToken = receiveToken;
    }

  boolean mockEntryVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the pro-up parameters on return after a dialog's onBind has set pendingRefresh;
        // showProUp clears the flag again.
        if(pendingRefresh && presenter != null){
            presenter.loadProUpParam();
        }
    }

    private boolean pendingRefresh = false;
    ProUpParamBean proUpParam;
    SpecialClassBindWeChatDialog bindWeChatDialog;
    SpecialClassBoundWeChatDialog boundWeChatDialog;

    @Override
    public void showProUp(ProUpParamBean bean) {
        pendingRefresh = false;
        proUpParam = bean;
        // openProPu takes precedence. When it is "1", the exit flag is recorded in
        // AiClassFrameHelper, the bound dialog opens and the item is shown; any other non-empty
        // value shows the item only if that flag was set earlier. Otherwise a non-empty
        // noOpenProPu always shows the item and opens the bind dialog on "1", and when both fields
        // are empty nothing changes.
        if (CommonUtils2.isNotEmpty(proUpParam.getOpenProPu())) {
            if(proUpParam.getOpenProPu().equals("1")){
                AiClassFrameHelper.getInstance().setHasSepecialExit(true);
                showBoundWeChatDialog();
                setExclusiveVisibility(View.VISIBLE);
            }else {
                if(AiClassFrameHelper.getInstance().isHasSepecialExit()){
                    setExclusiveVisibility(View.VISIBLE);
                }else {
                    setExclusiveVisibility(View.GONE);
                }
            }
        } else if (CommonUtils2.isNotEmpty(proUpParam.getNoOpenProPu())) {
            setExclusiveVisibility(View.VISIBLE);
            if(proUpParam.getNoOpenProPu().equals("1")) {
                showBindWeChatDialog();
            }
        }
    }

    /**
     * Same precedence as showProUp but without the "1" check, so a tap opens whichever dialog
     * matches the first non-empty field.
     */
    private void showExclusivePrivilege(ProUpParamBean bean) {
        if (CommonUtils2.isNotEmpty(bean.getOpenProPu())) {
            showBoundWeChatDialog();
        } else if (CommonUtils2.isNotEmpty(bean.getNoOpenProPu())) {
            showBindWeChatDialog();
        }
    }

    /**
     * Reuses one dialog instance across calls and scrolls the top row back to its start first. The
     * animation style follows mockEntryVisible, the avatar comes from the first teacher info
     * entry, and onBind marks pendingRefresh for onResume.
     */
    private void showBindWeChatDialog() {
        topScrollView.scrollTo(0, 0);
        if (bindWeChatDialog == null) {
            bindWeChatDialog = SpecialClassBindWeChatDialog.newInstance();
        }
        if(mockEntryVisible){
            bindWeChatDialog.withAnimation(AiClassR.StyleRes.exclusive_privilege_anim_style2);
        }else {
            bindWeChatDialog.withAnimation(AiClassR.StyleRes.exclusive_privilege_anim_style);
        }
        bindWeChatDialog.setData(new SpecialClassBindWeChatDialog.OnBindListener() {
            @Override
            public void onBind() {
                pendingRefresh = true;
            }
        }, ((TeacherInfoBean) classBean.getTeacherInfo().get(0)).getTeacherPicUrl());
        bindWeChatDialog.show(getChildFragmentManager(), "");
    }


    /**
     * Same flow as showBindWeChatDialog, applied to the bound dialog with the same OnBindListener
     * type.
     */
    private void showBoundWeChatDialog() {
        topScrollView.scrollTo(0, 0);
        if (boundWeChatDialog == null) {
            boundWeChatDialog = SpecialClassBoundWeChatDialog.newInstance();
        }
        if(mockEntryVisible){
            boundWeChatDialog.withAnimation(AiClassR.StyleRes.exclusive_privilege_anim_style2);
        }else {
            boundWeChatDialog.withAnimation(AiClassR.StyleRes.exclusive_privilege_anim_style);
        }
        boundWeChatDialog.setData(new SpecialClassBindWeChatDialog.OnBindListener() {
            @Override
            public void onBind() {
                pendingRefresh = true;
            }
        }, ((TeacherInfoBean) classBean.getTeacherInfo().get(0)).getTeacherPicUrl());
        boundWeChatDialog.show(getChildFragmentManager(), "");
    }

    /**
     * Finds the child whose tag matches the exclusive-privilege entry; does nothing if the row or
     * that child is absent.
     */
    private void setExclusiveVisibility(int visibility) {
        if (topScrollLayout != null) {
            View mockView = null;
            for (int i = 0; i < topScrollLayout.getChildCount(); i++) {
                if ("\u4e13\u5c5e\u7279\u6743".equals(((String)topScrollLayout.getChildAt(i).getTag()))) {
                    mockView = topScrollLayout.getChildAt(i);
                }
            }
            if (mockView == null) {
                return;
            }
            mockView.setVisibility(visibility);
        }
    }


    private void showClassExpireDialog() {
        // class info may not be loaded yet
        if (classInfo == null) {
            return;
        }
        String firstTip = "";
        // The first tip is filled only when getHasAllCourseStatus is not 2 or the type is 6, and
        // only with a positive classEnd; otherwise it stays empty.
        if (classBean.getHasAllCourseStatus() != 2 || classBean.getType() == 6) {
            //直播课的班级
            if (classInfo.getClassEnd() > 0) {
                firstTip = "\u76f4\u64ad\u8bfe\u81f3" + DateUtils2.formatDate(classInfo.getClassEnd()) + "\u7ed3\u8bfe";
            }
        }
        // The second tip always shows the stop time; with allowGua equal to 1 it also appends the
        // formatted deadline.
        String secondTip = "\u8d28\u4fdd\u671f\u81f3" + DateUtils2.formatDate(classInfo.getClassStopTime());
        if (classInfo.getAllowGua() == 1) {
            secondTip += ",\u5230\u671f\u7b26\u5408\u6761\u4ef6\u53ef\u9010\u5e74\u5ef6\u671f\u81f3" + DateUtils2.formatDate(classInfo.getDeadLine());
        }
        ClassExpireDateDialog dialog = ClassExpireDateDialog.newInstance();
        // The third argument joins the class type title and class number with a dash, for example
        // "A" and 12 give "A-12".
        dialog.setExpireTips(firstTip, secondTip, classInfo.getClassTypeTitle() + "-" + classInfo.getClassNo());
        dialog.show(getChildFragmentManager(), "");
    }

    private void openMockExam() {
        Intent intent = SchemeHelper.buildSchemeIntent(61576,null);
        intent.putExtra("classId",classBean.getClassId());
        intent.putExtra("skuId",classBean.getSkuId());
        startActivity(intent);
    }

    private void openCourseComment() {
        WapJumpHelper.openClassTypeWeb(activity,
                String.valueOf(classBean.getClassTypeId()),
                String.valueOf(classBean.getClassId()),
                String.valueOf(classBean.getClassStudentId()));
    }

    //打开电子教材
    private void openTextbook() {
        // Nothing opens without a class or with SKU 0; skuId and classTypeId are sent as strings,
        // while classId keeps its own type.
        if (classBean == null || classBean.getSkuId() == 0) {
            return;
        }
        //电子教材
        UmengEvents.reportClassHomeTextbook(AiClassFrameHelper.getInstance().getSkuNameById(classBean.getSkuId()));

        Intent intent = new Intent(activity, TextbookActivity.class);
        intent.putExtra("skuId", String.valueOf(classBean.getSkuId()));
        intent.putExtra("classTypeId", String.valueOf(classBean.getClassTypeId()));
        intent.putExtra("classId", classBean.getClassId());
        intent.putExtra("classNo", classBean.getClassNo());
        // Concatenating with "" turns a null value into the text "null" rather than leaving the
        // extra empty.
        intent.putExtra("coverUrl", "" + classBean.getClassTypeCoverAppUrl());
        intent.putExtra("title", "" + classBean.getClassTypeTitle());
        intent.putExtra("vipStatus", UserSession.getVipStatus(classBean.getSkuId()));
        // The share-lock extra is added only after setReceiveToken has run, and it also reads
        // userShare from classInfo.
        if(receiveToken != null){
            ShareLockEntity shareLockEntity = new ShareLockEntity();
            shareLockEntity.setClassCourseType(classBean.getCourseType());
            shareLockEntity.setComId(receiveToken.getComId());
            shareLockEntity.setPrice(receiveToken.getPrice());
            shareLockEntity.setShareToken(receiveToken.getShareToken());
            shareLockEntity.setUserShare(classInfo.getUserShare());
            shareLockEntity.setUserId((int) UserSession.getUserId());
            shareLockEntity.setAdminId(receiveToken.getAdminId());
            intent.putExtra("shareLock", shareLockEntity);
        }

        startActivity(intent);
    }

    //打开投诉建议
    private void openComplaint() {
        // Opens the page only when connected; offline, it just shows a toast.
        if (NetworkUtils2.isNetworkConnected(activity)) {
            WapJumpHelper.openVersionCheckWeb(activity, "" + classBean.getClassId());
        } else {
            ToastUtils.showToast("\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
        }
    }
    //打开积分中心
    private void openIntegralCenter(){
        try {
            // Resolved by name at run time; any failure to find or invoke the method is caught and
            // printed, so the tap then does nothing.
            Class clazz = Class.forName("com.evdanix.integral.helper.export.BridgingHelper");
            Method method = clazz.getDeclaredMethod("jumpIntegralCenterNewActivity");
            method.invoke(clazz);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void startTopAnimation() {
        // Makes the side views visible so their alpha can be animated; each expectation moves
        // alpha between 1 and 0 as applyScrollProgress sets the percent.
        specialLeftView.setVisibility(View.VISIBLE);
        specialRightView.setVisibility(View.VISIBLE);
        expectAnim = new ExpectAnim()
                .expect(topView)
                .toBe(
                        Expectations.alpha(1f),
                        Expectations.alpha(0f)
                )
                .expect(specialLeftView)
                .toBe(
                        Expectations.alpha(1f),
                        Expectations.alpha(0f)
                )
                .expect(specialRightView)
                .toBe(
                        Expectations.alpha(1f),
                        Expectations.alpha(0f)
                )
                .toAnimation();
    }

    @Override
    public void setAppBarExpanded(boolean expanded) {
        // With the share-lock header (type 8, userShare 0), collapsing keeps 106dp of the bar on
        // screen. For example, a 900 px bar with 106dp = 318 px at density 3 gets offset -582; in
        // every other case the base class decides.
        if(classInfo !=null && classInfo.getClassCourseType() == 8 && classInfo.getUserShare() == 0) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                if (expanded) {
                    ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(0);
                } else {
                    ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-(appBarLayout.getHeight() - CommonUtils2.dip2px(106.0F)));
                }
            }
        }else {
            super.setAppBarExpanded(expanded);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ShareSaleLock(ShareSaleLockEvent event) {
        // Runs on the main thread and is ignored until the receive token has arrived; the dialog
        // gets the SKU, the built cover URL, price, share token and comId as text.
        if (event == null || receiveToken == null) return;
        ShareLockDialog.newInstance().setShareInfo(activity,
                classBean.getSkuId(),
                UrlUtils.buildUrl(classBean.getClassTypeCoverAppUrl()),
                receiveToken.getPrice(),
                receiveToken.getShareToken(),
                "" + receiveToken.getComId())
                .show(getFragmentManager(),null);
    }

}
