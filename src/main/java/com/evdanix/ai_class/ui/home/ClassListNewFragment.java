/*
 * Runs the class list screen. An AiClassHomePresenter loads data and calls back into this fragment
 * through HomeContract.View2. The fragment switches between four states held in pageState: 1 is
 * not logged in, 2 is no class, 3 is the class list, and 4 is the loading or error layout. Each
 * class list it receives is filtered, split into regular, special and extra lists, and posted on
 * the event bus as ClassListDataNewEvent, and ClassListClickEvent handling routes into
 * handleClassAction. Lifecycle hooks re-check the logged-in user before reloading, and each list
 * delivery starts a chain of reminder dialogs that call PuwManager forbidShow when shown and
 * allowShow when dismissed.
 */
package com.evdanix.ai_class.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.ai_class.AiClassR;
import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.ai_class.entity.CourseExtraInfoBean;
import com.evdanix.ai_class.entity.DakaInfoEntity;
import com.evdanix.ai_class.entity.DakaShareMsgEntity;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.event.RollCardFillEvent;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.hepler.AiClassDialogHelper;
import com.evdanix.ai_class.hepler.OrderPayHelper;
import com.evdanix.ai_class.hepler.ServiceEntryHelper;
import com.evdanix.ai_class.hepler.StudyRecordReporter;
import com.evdanix.ai_class.hepler.WapJumpHelper;
import com.evdanix.ai_class.ui.classaction.view.ActionsActivity;
import com.evdanix.ai_class.ui.home.adapter.ClassTabAdapter;
import com.evdanix.ai_class.ui.home.contract.HomeContract;
import com.evdanix.ai_class.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.ai_class.ui.home.event.ClassListClickEvent;
import com.evdanix.ai_class.ui.home.event.ClassListDataNewEvent;
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent;
import com.evdanix.ai_class.ui.home.presenter.AiClassHomePresenter;
import com.evdanix.ai_class.ui.home.view.ResumeEditDialog;
import com.evdanix.ai_class.ui.home.view.StudentCardDialog;
import com.evdanix.ai_class.ui.home.view.WeChatDialog;
import com.evdanix.ai_class.ui.learningrecord.LearningRecordActivity;
import com.evdanix.ai_class.ui.mycertificate.view.MyCertificateActivity;
import com.evdanix.ai_class.ui.mynews.view.MyNewsActivity;
import com.evdanix.ai_class.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.ai_class.ui.studycalendar.weiget.DakaSuccessDialogNew;
import com.evdanix.ai_class.ui_new.course.view.special.SpecialActivity;
import com.evdanix.ai_class.ui_new.course_home.CourseHomeActivity;
import com.evdanix.duiba.base_core.kt.ext.SkuExtKt;
import com.evdanix.user.UserSession;
import com.evdanix.library.util.DensityUtil2;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.tool_core.base.ActivityCallbacks.ClickListener;
import com.evdanix.tool_core.base.ActivityCallbacks.DelayListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.xntongji.XnTongjiCall;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

/**
 * Passed to the presenter as its view in initDataBeforeView, so every presenter result comes back
 * through the View2 methods below.
 */
public class ClassListNewFragment extends DFragment implements HomeContract.View2, DisposableCallback {
    /**
     * Filled only by openGoodsList, either from the current sku name or from the first class sku
     * that resolves to a valid name.
     */
    private String skuName;
    private List<ClassListBean> classList;
    /**
     * Compared with the current sku id in checkSkuChanged. Its starting value of 0 means the first
     * check refreshes the views unless the current sku id is also 0.
     */
    private long lastSkuId;
    /**
     * Set by adjustPagerHeight to the class list layout height minus 44dp.
     */
    private int pagerHeight;
    private ProgressDialog loadingDialog;
    /**
     * 1 means not logged in, 2 means no class, 3 means the class list is shown, and 4 means the
     * state layout for loading or error; updateStateViews reads this value to decide what to show.
     */
    private int pageState;
    /**
     * Starts at -1, so the first checkUserChanged sees any user id other than -1 as a switch and
     * runs the full reset and load.
     */
    private long currentUserId = -1;
    /**
     * Read from UserSession on each user switch. It decides whether adminText appears in the
     * no-class state and whether the admin row appears when the popup is built.
     */
    private boolean adminRole;
    /**
     * False until the first showClassList after a user switch. That first call reads the stored
     * dialog flags and starts the extra loads.
     */
    private boolean classDataLoaded;

    private AiClassHomePresenter presenter;
    private View noClassLayout;
    private View noLoginLayout;
    private TextView moreClassText;
    private View noClassButton;
    private TextView adminText;
    private View noLoginButton;
    private View classListLayout;
    private ViewPager viewPager;
    private ProgressFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private View titleLayout;
    private View replaceIndexView;
    private View titleRedDot;
    private View moreIcon;
    private View listRecordText;
    private View listRecordIcon;
    private FixedIndicatorView indicatorView;
    /**
     * Tracks the header tab last passed to selectTab, in the range 0 to 2.
     */
    private int selectedTab = 0;
    private View titleBgView;
    /**
     * Created lazily in showTitlePopup and set back to null by its dismiss listener, so every
     * opening builds a new popup.
     */
    private PopupWindow titlePopup;
    /**
     * Belongs to the current popup view. It is null until the first popup is created.
     */
    private View popupRedDot;
    private ImageView allListIcon;
    private ImageView sysListIcon;
    private ImageView freeListIcon;
    private TextView allListText;
    private TextView sysListText;
    private TextView freeListText;
    private ImageView listDaysIcon;
    private AppBarLayout appBarLayout;
    /**
     * Built once by initExpectAnim. The app bar offset listener drives it by percent.
     */
    private ExpectAnim expectAnim;
    private View dakaIcon;
    private TextView dakaText;
    private List<BannerEntity> bannerList;
    private SoundPool soundPool;
    /**
     * The latest daka info from the presenter. showDakaDone updates it locally, and showDakaDialog
     * needs it to be non-null.
     */
    private DakaInfoEntity dakaInfo;
    /**
     * Optional share text and image for the daka dialog. When it is null, showDakaDialog uses its
     * default texts.
     */
    private DakaShareMsgEntity dakaShareMsg;
    /**
     * Mirrors the per-user stored flag for the resume dialog. Once it is true, the dialog is only
     * reconsidered after resumeDeadline passes.
     */
    private boolean resumeShown;
    /**
     * Mirrors the per-user stored flag for the remind tip dialog. When it is true, the dialog
     * chain goes straight to the resume dialog.
     */
    private boolean weChatShown;
    /**
     * The stored time after which the resume dialog may show again. It is loaded only in the first
     * showClassList block for a user, and -1 means no pending retry.
     */
    private long resumeDeadline;
    private View toolbar;
    /**
     * Set in onPause and cleared in onResume. showResumeDialog checks it so it never shows a
     * dialog while the fragment is paused.
     */
    private boolean paused;
    /**
     * The three sublists come from classList in showClassList. showDeleteResult also removes items
     * from them.
     */
    private List<ClassListBean> regularClassList;
    private List<ClassListBean> specialClassList;
    private List<ClassListBean> extraClassList;
    private int skuType = 0;
    private View addTipIcon;
    private View addTipTitleIcon;
    private View indexBarView;
    /**
     * Starts true and becomes false as soon as a delivered class has a type other than 6. Only
     * checkUserChanged sets it back to true. While it is true, the daka views stay hidden.
     */
    private boolean onlyType6Classes = true;
    private ProgressDialog waitDialog;
    /**
     * Stored by showDakaEnabled so a popup built later can show the same red dot state.
     */
    private boolean titleRedDotVisible;


    @Override
    public int getCreateViewLayoutId() {
        return AiClassR.LayoutRes.ai_fragment_class_list_new_layout;
    }

    /**
     * Creates the empty lists before any view code runs, so the loops in showClassList,
     * showDeleteResult and openGoodsList never see null. The presenter is also created here;
     * setUserVisibleHint treats a null presenter as not ready.
     */
    @Override
    public void initDataBeforeView() {
        classList = new ArrayList<>();
        regularClassList = new ArrayList<>();
        specialClassList = new ArrayList<>();
        extraClassList = new ArrayList<>();
        presenter = new AiClassHomePresenter(ClassListNewFragment.this);
        loadingDialog = new ProgressDialog();
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void findView(View view, Bundle bundle) {
        // Binds every view used later. Most of these fields are used without null checks, so each
        // id must exist in the inflated layout.
        noClassLayout = FBIF(AiClassR.IdRes2.cl_class_noclass);
        noLoginLayout = FBIF(AiClassR.IdRes2.cl_class_nologin);
        noClassButton = FBIF(AiClassR.IdRes2.tv_class_noclass_bt);
        noLoginButton = FBIF(AiClassR.IdRes2.tv_class_nologin_bt);
        moreClassText = (TextView) FBIF(AiClassR.IdRes2.tv_class_more_class);
        titleLayout = FBIF(AiClassR.IdRes2.cl_class_title);
        adminText = (TextView) FBIF(AiClassR.IdRes2.tv_class_admin);
        classListLayout = FBIF(AiClassR.IdRes2.cl_class_list);
        viewPager = (ViewPager) FBIF(AiClassR.IdRes2.vp_class_list);
        stateLayout = (ProgressFrameLayout) FBIF(AiClassR.IdRes2.state_class_root);
        refreshLayout = (SmartRefreshLayout) FBIF(AiClassR.IdRes2.rfl_class_list);
        toolbar = FBIF(AiClassR.IdRes2.tb_class_list);
        replaceIndexView = FBIF(AiClassR.IdRes2.v_replace_idx);
        titleRedDot = FBIF(AiClassR.IdRes2.iv_list_title_red);
        moreIcon = FBIF(AiClassR.IdRes2.iv_list_more);
        listRecordText = FBIF(AiClassR.IdRes2.tv_list_record);
        listRecordIcon = FBIF(AiClassR.IdRes2.iv_list_record);
        indicatorView = (FixedIndicatorView) FBIF(AiClassR.IdRes2.idx_class_list);
        titleBgView = FBIF(AiClassR.IdRes2.v_title_bg);

        allListIcon = (ImageView) FBIF(AiClassR.IdRes2.iv_all_list);
        sysListIcon = (ImageView) FBIF(AiClassR.IdRes2.iv_sys_list);
        freeListIcon = (ImageView) FBIF(AiClassR.IdRes2.iv_free_list);

        listDaysIcon = (ImageView) FBIF(AiClassR.IdRes2.iv_list_days);

        allListText = (TextView) FBIF(AiClassR.IdRes2.tv_all_list);
        sysListText = (TextView) FBIF(AiClassR.IdRes2.tv_sys_list);
        freeListText = (TextView) FBIF(AiClassR.IdRes2.tv_free_list);
        appBarLayout = (AppBarLayout) FBIF(AiClassR.IdRes2.abl_class_list);
        dakaIcon = FBIF(AiClassR.IdRes2.iv_class_list_daka);
        dakaText = (TextView) FBIF(AiClassR.IdRes2.tv_class_list_daka);
        addTipTitleIcon = FBIF(AiClassR.IdRes2.iv_add_tip_title);
        addTipIcon = FBIF(AiClassR.IdRes2.iv_add_tip);
        indexBarView = FBIF(AiClassR.IdRes2.v_idx_bar);
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // setFlags replaces all paint flags, not just the underline flag, so the next line turns
        // anti-aliasing back on.
        moreClassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        moreClassText.getPaint().setAntiAlias(true);
        // A limit of 3 is more than enough to keep all three tab pages alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);
        // Highlights the first header icon before the indicator is bound, so the header and page 0
        // agree from the start.
        selectTab(0);
        viewPager.setCurrentItem(0);
        setupIndicator(indicatorView, viewPager);
        // Only pull-to-refresh is used. Load-more and auto load-more are turned off, so the
        // presenter is never asked for a next page.
        refreshLayout.setHeaderMaxDragRate(1.8f);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        // onOffsetChanged calls expectAnim without a null check, so the animation must be built
        // before the app bar can report an offset.
        initExpectAnim();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        // Every click below goes to onClick, which decides what to do from the view id.
        BindingClickHelper.bindClick(noClassButton, this);
        BindingClickHelper.bindClick(noLoginButton, this);
        BindingClickHelper.bindClick(moreClassText, this);
        BindingClickHelper.bindClick(listRecordText, this);
        BindingClickHelper.bindClick(listRecordIcon, this);

        BindingClickHelper.bindClick(allListIcon, this);
        BindingClickHelper.bindClick(allListText, this);
        BindingClickHelper.bindClick(sysListIcon, this);
        BindingClickHelper.bindClick(sysListText, this);
        BindingClickHelper.bindClick(freeListIcon, this);
        BindingClickHelper.bindClick(freeListText, this);

        BindingClickHelper.bindClick(listDaysIcon, this);
        BindingClickHelper.bindClick(dakaIcon, this);
        BindingClickHelper.bindClick(dakaText, this);
        BindingClickHelper.bindClick(adminText, this);
        BindingClickHelper.bindClick(moreIcon, this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Maps the collapse offset to a 0-to-1 progress over 94dp. For example, if
                // dp2px(94f) is 282 px, an offset of -141 gives 0.5 and an offset of -282 gives 1.
                float percent = -(verticalOffset * 1.0f) / CommonUtils2.dp2px(94f);
                expectAnim.setPercent(percent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the list, the banners and the daka status through
                // refreshData.
                refreshData();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Icon clicks and swipes both end here, so selectTab keeps the header icons in
                // step with the pager.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Stops pull-to-refresh from taking horizontal swipes. Returning false leaves the event
        // for the ViewPager itself to handle.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    // A move of more than 20 px from the down point counts as a horizontal swipe.
                    // For example, a down at x=100 followed by a move to x=125 gives 25, so
                    // refresh is disabled until the finger lifts.
                    if (Math.abs(event.getX() - startX) > 20) {
                        refreshLayout.setEnabled(false);
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // The lift brings back pull-to-refresh and allows parents to intercept touches
                // again.
                if (action == MotionEvent.ACTION_UP) {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                    refreshLayout.setEnabled(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the views bound in initListener as well as the popup rows bound in
        // createTitlePopup.
        int vid = v.getId();
        if (vid == AiClassR.IdRes2.tv_class_nologin_bt) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            bundle.putString("scene", "other");
            bundle.putString("position", "r_bjyzc_otherregister");
            // Starts scheme 61591 with a bundle of string extras for type, task, scene and
            // position.
            SchemeHelper.startScheme(61591, bundle);
        } else if (vid == AiClassR.IdRes2.tv_list_record || vid == AiClassR.IdRes2.iv_list_record) {
            startActivity(new Intent(getActivity(), LearningRecordActivity.class));
            UmengEvents.reportClassStudyRecordCount();
        } else if (vid == AiClassR.IdRes2.tv_class_noclass_bt) {
            // Both goods-list entries pass the current sku id cast to int. Only the source tag
            // differs: "study_index" here and "home_page" below.
            WapJumpUtils.jumpToGoodsList(activity, (int) SkuExtKt.getSkuId(activity), "study_index");
        } else if (vid == AiClassR.IdRes2.tv_class_more_class) {
            WapJumpUtils.jumpToGoodsList(activity, (int) SkuExtKt.getSkuId(activity), "home_page");
        } else if (vid == AiClassR.IdRes2.iv_all_list || vid == AiClassR.IdRes2.tv_all_list) {
            // The pager page change calls selectTab, so these branches do not set the header state
            // themselves.
            viewPager.setCurrentItem(0);
        } else if (vid == AiClassR.IdRes2.iv_sys_list || vid == AiClassR.IdRes2.tv_sys_list) {
            viewPager.setCurrentItem(1);
        } else if (vid == AiClassR.IdRes2.iv_free_list || vid == AiClassR.IdRes2.tv_free_list) {
            viewPager.setCurrentItem(2);
        } else if (vid == AiClassR.IdRes2.iv_list_days) {
            // A stored position of 0 sends the user to the goods list. Any other value, including
            // the -1 stored on a user switch and the 1 stored after a roll card fill, opens the
            // study calendar.
            int position = presenter.getPosition(currentUserId);
            if (position == 0) {
                openGoodsList(null);
            } else {
                startActivity(new Intent(activity, StudyCalendarActivity.class));
            }
        } else if (vid == AiClassR.IdRes2.iv_class_list_daka) {
            // Daka needs the network; when connected, the daka request is sent.
            if (!NetworkUtils2.isNetworkConnected(getActivity())) {
                ToastUtils.showShort("打卡失败，请检查网络设置");
            } else {
                presenter.doDaka();
            }
        } else if (vid == AiClassR.IdRes2.tv_class_admin
                || vid == AiClassR.IdRes2.ll_admin) {
            // The admin entry can be tapped from the no-class view or from the popup row, so the
            // popup is dismissed only when one exists.
            if (titlePopup != null) {
                titlePopup.dismiss();
            }
            AiClassFrameHelper.getInstance().setUserAdminRole();
            AiClassFrameHelper.jumpAiAdminActivity();
        } else if (vid == AiClassR.IdRes2.ll_class_activity) {
            titlePopup.dismiss();
            UmengEvents.reportActivityCount();
            // The second report is limited to once per server-time day per user. For example, with
            // a stored time from yesterday, today's first tap reports and stores now, and later
            // taps today only send the count report.
            long lastTime = PrefsHelper.getBanjiClickActivityTime((int) UserSession.getUserId());
            long now = ServerTimeHelper.getServerTime();
            if (!DateUtils2.isSameDay(now, lastTime)) {
                //同一天只统计一次
                UmengEvents.reportActivityPerson();
                PrefsHelper.setBanjiClickActivityTime(now, (int) UserSession.getUserId());
            }
            startActivity(new Intent(activity, ActionsActivity.class));
        } else if (vid == AiClassR.IdRes2.iv_list_more) {//打开三点的下拉菜单
            showTitlePopup();
        } else if (vid == AiClassR.IdRes2.ll_zhengshu) {
            titlePopup.dismiss();
            startActivity(new Intent(activity.getApplicationContext(), MyCertificateActivity.class));//跳转到：我的证书
        } else if (vid == AiClassR.IdRes2.ll_message) {
            titlePopup.dismiss();
            startActivity(new Intent(activity.getApplicationContext(), MyNewsActivity.class));
        } else if (vid == AiClassR.IdRes2.ll_guide) {
            titlePopup.dismiss();
            WapJumpHelper.openWapPage(getActivity(), "18");
            UmengEvents.reportUseIntroductionsClick();
        } else if (vid == AiClassR.IdRes2.tv_class_list_daka) {//点击显示打卡的Dialog
            showDakaDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Clears paused before any dialog logic runs, because showResumeDialog refuses to show while
     * paused is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Reloading is skipped when a user switch just reloaded everything, and when no one is
        // logged in. The class list is fetched again; daka info and today's daka status only while
        // the list page (3) is showing.
        if (!checkUserChanged() && pageState != 1) {
            presenter.loadClassList();
            if (pageState >= 3) {
                if (pageState == 3) {
                    presenter.loadDakaInfo();
                    presenter.loadDakaStatus();
                }
            }
        }
        // Posted so the height is measured after the pending layout pass. adjustPagerHeight keeps
        // retrying if the layout still has no height.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                adjustPagerHeight();
            }
        });
    }

    /**
     * The presenter is detached so late results no longer reach this fragment. The sound pool is
     * released and set to null, so showDakaDone would build a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * A null presenter means initDataBeforeView has not run yet. The sku check runs only in the
     * no-login and no-class states (1 and 2), where the shop buttons are on screen.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null && !checkUserChanged()) {
            if (pageState < 3) {
                checkSkuChanged();
            }
        }
    }

    /**
     * Returns true when the logged-in user differs from currentUserId. In that case it has already
     * reset every per-user field and started the right load, so callers skip their own reload.
     */
    private boolean checkUserChanged() {
        // The starting -1 also passes this test, so on the first check a missing student id
        // triggers the network fetch as well.
        if (currentUserId != 0 && UserSession.getStudentId() <= 0) {
            AiClassFrameHelper.getInstance().getUserBirthdayByNet();
        }
        if (currentUserId != UserSession.getUserId()) {
            // Cancels any refresh still running for the old user before the lists are replaced.
            presenter.cancelRefresh();
            classList = new ArrayList<>();
            regularClassList = new ArrayList<>();
            specialClassList = new ArrayList<>();
            extraClassList = new ArrayList<>();
            onlyType6Classes = true;
            classDataLoaded = false;
            currentUserId = UserSession.getUserId();
            // Stores -1 as the new user's position. This makes the days icon open the calendar and
            // keeps the roll fill check enabled in showClassList.
            presenter.savePosition(currentUserId, -1);
            adminRole = UserSession.getAdminType() != 0L;
            // A user id of 0 is treated as logged out and shows the login prompt (state 1). Any
            // other id shows the loading layout (state 4) while the class list loads.
            if (currentUserId == 0L) {
                pageState = 1;
            } else {

                pageState = 4;
                presenter.startRefresh();
                presenter.loadClassList();
            }
            updateStateViews();
            return true;
        }

        return false;
    }

    /**
     * Hides every state view first and then shows only the one that matches pageState, so no two
     * state views are ever visible together.
     */
    private void updateStateViews() {
        noClassLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        classListLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);

        // The daka views only belong to state 3. In state 3 this method shows the icon only before
        // the first data arrives and only when some class is not type 6; after that, showDakaInfo
        // decides.
        if (pageState != 3) {
            dakaIcon.setVisibility(View.GONE);
            dakaText.setVisibility(View.GONE);
        }
        if (pageState == 4) {
            stateLayout.setVisibility(View.VISIBLE);
        } else if (pageState == 3) {
            classListLayout.setVisibility(View.VISIBLE);
            if (!classDataLoaded) {
                if (!onlyType6Classes) {
                    dakaIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            if (pageState == 2) {
                noClassLayout.setVisibility(View.VISIBLE);
                // The admin entry on the no-class view depends on the admin role taken at the last
                // user switch.
                adminText.setVisibility(adminRole ? View.VISIBLE : View.GONE);
            } else {
                noLoginLayout.setVisibility(View.VISIBLE);
                adminText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDakaEnabled(boolean daka) {
        // The flag is stored so showTitlePopup can set the red dot on a popup that does not exist
        // yet.
        this.titleRedDotVisible = daka;
        titleRedDot.setVisibility(daka ? View.VISIBLE : View.GONE);
        if (popupRedDot != null) {
            popupRedDot.setVisibility(daka ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showCourseExtra(ClassListBean listBean, CourseExtraInfoBean courseExtraInfoBean) {
        // An interview class that is not a big classroom reports a schedule record, or stops with
        // a toast when the extra info type is 2. Every other class reports a lecture record.
        if ("INTERVIEW_CLASS".equalsIgnoreCase(courseExtraInfoBean.getClassType()) && !listBean.isClassroomIsBig()) {
            if (courseExtraInfoBean.getType() == 2) {
                ToastUtils.showToast("请到官网上课");
                return;
            }
            StudyRecordReporter.reportClassSchedule(listBean.getClassId(), listBean.getTodayCourseId(), courseExtraInfoBean);
        } else {
            StudyRecordReporter.reportClassLecture(listBean.getClassId(), listBean.getTodayCourseId(), courseExtraInfoBean);
        }
        // The ad report is sent only on the report paths, because the type-2 case returns earlier.
        UmengEvents.reportAd("班级列表", "1");
    }

    @Override
    public void showMockExam(ClassListBean listBean, MockExamBean mockExamBean) {
        // Copies the class and today's course into the mock exam bean. The start and end times
        // become "HH:mm" strings; for example, a start of 19:30 local time becomes "19:30".
        mockExamBean.setClassId(listBean.getClassId());
        mockExamBean.setClassStartTime(DateUtils2.formatMillisWithPattern(listBean.getTodayCourseStartTime(), "HH:mm"));
        mockExamBean.setClassEndTime(DateUtils2.formatMillisWithPattern(listBean.getTodayCourseEndTime(), "HH:mm"));
        mockExamBean.setId(listBean.getTodayCourseId());
        mockExamBean.setName(listBean.getTodayCourseName());

        // Type 1 needs a valid cc room id and type 2 needs a valid live room id. Any other type,
        // or a missing id, shows the failure toast.
        if (mockExamBean.getType() == 1 && CommonUtils2.isValidString(mockExamBean.getCcRoomId())) {
            StudyRecordReporter.reportMockExam(mockExamBean);
        } else if (mockExamBean.getType() == 2 && CommonUtils2.isValidString(mockExamBean.getLiveRoomId())) {
            StudyRecordReporter.reportMockExam(mockExamBean);
        } else {
            ToastUtils.showShort("打开直播失败！");
        }
    }

    @Override
    public void showFillEntry(boolean past) {
        // For a past class, a two-button dialog offers contact. Otherwise the expired dialog is
        // shown for the class the presenter currently holds, if there is one.
        if (past) {
            final TwoBtTitleDialog dialog = TwoBtTitleDialog.newInstance(false, false, Gravity.CENTER);
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Allows other popups again once this dialog closes. The forbidShow call after
                    // show blocks them while it is open.
                    PuwManager.getInstance().allowShow();
                }
            });
            dialog.setTitle("联系学习规划师\n课程质保期可延长7天")
                    .setLeftText("取消")
                    .setRightText("联系规划师")
                    .setLineCount(2)
                    .setRightColor(AiClassR.ColorRes2.cl_e3be77)
                    .setLeftListener(new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both buttons send the same consultation call for the presenter's
                            // current class. Only the last argument differs: 2 for the left button
                            // and 1 for the right.
                            if (presenter.getClassListBean() != null) {
                                XnTongjiCall.consultation(activity, presenter.getClassListBean().getSkuId(),
                                        "study_index", "c_lbbjgqzx_studyconsult",
                                        "econsult",
                                        "" + ServerTimeHelper.getServerTime(),
                                        "" + UserSession.getUserId(),
                                        UserSession.getUserName(),
                                        "-1",
                                        5,
                                        presenter.getClassListBean().getClassId(),
                                        presenter.getClassListBean().getClassTypeTitle(),
                                        2);
                            }
                        }
                    })
                    .setRightListener(new ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The right button closes the dialog itself before the toast and the
                            // report.
                            dialog.dismiss();
                            ToastUtils.showToast("3小时内学习规划师会联系你");
                            if (presenter.getClassListBean() != null) {
                                XnTongjiCall.consultation(activity, presenter.getClassListBean().getSkuId(),
                                        "study_index", "c_lbbjgqzx_studyconsult",
                                        "econsult",
                                        "" + ServerTimeHelper.getServerTime(),
                                        "" + UserSession.getUserId(),
                                        UserSession.getUserName(),
                                        "-1",
                                        5,
                                        presenter.getClassListBean().getClassId(),
                                        presenter.getClassListBean().getClassTypeTitle(),
                                        1);
                            }
                        }
                    }).show(getChildFragmentManager(), "");
            PuwManager.getInstance().forbidShow();
        } else {
            if (presenter.getClassListBean() != null) {
                showExpiredDialog(presenter.getClassListBean());
            }
        }
    }

    private void showTitlePopup() {
        // Toggles the popup. A dismiss sets titlePopup to null, so the next tap builds a fresh
        // popup with the current admin role.
        if (titlePopup == null) {
            createTitlePopup();
        }
        if (!titlePopup.isShowing()) {
            // The red dot is synced at show time because showDakaEnabled may have run while no
            // popup existed.
            popupRedDot.setVisibility(titleRedDotVisible ? View.VISIBLE : View.GONE);
            // Anchors the popup under the toolbar, shifted right to the screen width minus 97.5dp.
            // For example, a 1080 px wide screen at 3x density gives an x offset of about 787 px.
            titlePopup.showAsDropDown(toolbar, DensityUtil2.getScreenWidth(activity.getApplicationContext()) - DensityUtil2.dip2px(activity.getApplicationContext(), 97.5f), 0);
        } else {
            titlePopup.dismiss();
        }
    }

    private void createTitlePopup() {
        // The admin row and its divider appear, and the admin row gets a click binding, only when
        // adminRole is true at build time.
        View popupView = View.inflate(activity.getApplicationContext(), AiClassR.LayoutRes.ai_pop_class_title_right, null);
        popupRedDot = popupView.findViewById(AiClassR.IdRes2.iv_title_pop_red);
        if (adminRole) {
            popupView.findViewById(AiClassR.IdRes2.ll_admin).setVisibility(View.VISIBLE);
            popupView.findViewById(AiClassR.IdRes2.v_line0).setVisibility(View.VISIBLE);
            BindingClickHelper.bindClick(popupView.findViewById(AiClassR.IdRes2.ll_admin), this);
        } else {
            popupView.findViewById(AiClassR.IdRes2.ll_admin).setVisibility(View.GONE);
            popupView.findViewById(AiClassR.IdRes2.v_line0).setVisibility(View.GONE);
        }
        BindingClickHelper.bindClick(popupView.findViewById(AiClassR.IdRes2.ll_zhengshu), this);
        BindingClickHelper.bindClick(popupView.findViewById(AiClassR.IdRes2.ll_message), this);
        BindingClickHelper.bindClick(popupView.findViewById(AiClassR.IdRes2.ll_guide), this);
        BindingClickHelper.bindClick(popupView.findViewById(AiClassR.IdRes2.ll_class_activity), this);
        titlePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Setting a background drawable lets outside touches dismiss the popup on older platform
        // versions, along with setOutsideTouchable.
        titlePopup.setBackgroundDrawable(new BitmapDrawable());
        titlePopup.setTouchable(true);
        titlePopup.setFocusable(true);
        titlePopup.setOutsideTouchable(true);
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field here is what makes showTitlePopup rebuild the popup on the
                // next opening.
                titlePopup = null;
            }
        });
    }

    private void initExpectAnim() {
        // The expectations describe the fully collapsed header: the record views and
        // replaceIndexView slide off the top, the indicator becomes opaque, and the three large
        // tab icons with their labels shrink to 0.2 and fade as they line up along titleBgView.
        // Percent 0 gives the expanded layout.
        if (expectAnim == null) {
            expectAnim = new ExpectAnim()
                    .expect(replaceIndexView).toBe(Expectations.outOfScreen(Gravity.TOP))
                    .expect(listRecordText).toBe(Expectations.alpha(0f), Expectations.outOfScreen(Gravity.TOP))
                    .expect(listRecordIcon).toBe(Expectations.alpha(0f), Expectations.outOfScreen(Gravity.TOP))
                    .expect(indicatorView).toBe(Expectations.alpha(1f))

                    .expect(allListIcon).toBe(Expectations.alpha(0f), Expectations.alignTop(titleBgView).withMarginDp(24f), Expectations.leftOfParent().withMarginDp(26f), Expectations.scale(0.2f, 0.2f))
                    .expect(sysListIcon).toBe(Expectations.alpha(0f), Expectations.alignTop(titleBgView).withMarginDp(24f), Expectations.toRightOf(allListIcon).withMarginDp(45f), Expectations.scale(0.2f, 0.2f))
                    .expect(freeListIcon).toBe(Expectations.alpha(0f), Expectations.alignTop(titleBgView).withMarginDp(24f), Expectations.toRightOf(sysListIcon).withMarginDp(45f), Expectations.scale(0.2f, 0.2f))

                    .expect(addTipIcon).toBe(Expectations.alpha(0f), Expectations.alignTop(freeListIcon), Expectations.toRightOf(sysListIcon).withMarginDp(60f), Expectations.scale(0.2f, 0.2f))

                    .expect(allListText).toBe(Expectations.alpha(0f), Expectations.belowOf(allListIcon).withMarginDp(4f), Expectations.leftOfParent().withMarginDp(29f), Expectations.scale(0.2f, 0.2f))
                    .expect(sysListText).toBe(Expectations.alpha(0f), Expectations.belowOf(sysListIcon).withMarginDp(4f), Expectations.toRightOf(allListText).withMarginDp(48f), Expectations.scale(0.2f, 0.2f))
                    .expect(freeListText).toBe(Expectations.alpha(0f), Expectations.belowOf(freeListIcon).withMarginDp(4f), Expectations.toRightOf(sysListText).withMarginDp(48f), Expectations.scale(0.2f, 0.2f))
                    .toAnimation();
        }
    }

    /**
     * the top tab controller
     *
     * @param indicator which one will be indicated
     * @param viewPager which one will be bound with indicator
     */
    private void setupIndicator(FixedIndicatorView indicator, ViewPager viewPager) {
        // A selected tab title is 20 in size and colour cl_333333; an unselected one is 14 in size
        // and colour cl_999999. The transition listener blends between them as the pager scrolls.
        final float selectSize = 20f;
        final float unselectSize = 14f;
        final int selectColor = CommonUtils2.getColor(AiClassR.ColorRes2.cl_333333);
        final int unSelectColor = CommonUtils2.getColor(AiClassR.ColorRes2.cl_999999);
        indicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener(selectSize, unselectSize, selectColor, unSelectColor));
        indicator.setScrollBar(new IndicatorScrollBar(activity, AiClassR.LayoutRes.ai_tab_bottom_layout, com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity.BOTTOM_FLOAT));
        final com.shizhefei.view.indicator.IndicatorViewPager indicatorViewPager = new com.shizhefei.view.indicator.IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new ClassTabAdapter(getChildFragmentManager()));
        // The listener only fires on a change, so it sets the previous tab back to normal weight
        // and makes the new one bold. A preItem below 0 means there is no previous tab.
        indicatorViewPager.setOnIndicatorPageChangeListener(new com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (preItem >= 0) {
                    TextView preTab = (TextView) indicatorViewPager.getIndicatorView().getItemView(preItem);
                    preTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

                TextView currentTab = (TextView) indicatorViewPager.getIndicatorView().getItemView(currentItem);
                currentTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        // Makes the starting tab bold by hand, because no change event fires for the first item.
        TextView preTab = (TextView) indicatorViewPager.getIndicatorView().getItemView(viewPager.getCurrentItem());
        preTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private void checkSkuChanged() {
        // Compares against the last sku id it saw and stores the new one only after the views are
        // updated, so the views refresh once per sku change.
        if (activity != null && lastSkuId != SkuExtKt.getSkuId(activity)) {
            //重新刷新页面
            updateBaobanViews();
            lastSkuId = SkuExtKt.getSkuId(activity);
        }
    }

    private void updateBaobanViews() {
        // The no-class buy button and the more-class link are shown only when the current sku has
        // a baoban.
        if (AiClassFrameHelper.getInstance().isSkuHasBaoban()) {
            noClassButton.setVisibility(View.VISIBLE);
            moreClassText.setVisibility(View.VISIBLE);
        } else {
            noClassButton.setVisibility(View.GONE);
            moreClassText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three icons and labels to their default look, then highlights the chosen one. An
     * index outside 0 to 2 leaves all three in the default look.
     */
    private void selectTab(int index) {
        selectedTab = index;
        allListIcon.setImageResource(AiClassR.DrawableRes2.ai_v468_ic_class_list_sys_def);
        sysListIcon.setImageResource(AiClassR.DrawableRes2.ai_v468_ic_class_list_free_def);
        freeListIcon.setImageResource(AiClassR.DrawableRes2.ai_v518_ic_class_list_add_def);

        allListText.setTextColor(ContextCompat.getColor(activity, AiClassR.ColorRes2.cl_999999));
        sysListText.setTextColor(ContextCompat.getColor(activity, AiClassR.ColorRes2.cl_999999));
        freeListText.setTextColor(ContextCompat.getColor(activity, AiClassR.ColorRes2.cl_999999));

        switch (index) {
            case 0:
                allListIcon.setImageResource(AiClassR.DrawableRes2.ai_v468_ic_class_list_sys_select);
                allListText.setTextColor(ContextCompat.getColor(activity, AiClassR.ColorRes2.cl_333333));
                break;
            case 1:
                sysListIcon.setImageResource(AiClassR.DrawableRes2.ai_v468_ic_class_list_free_select);
                sysListText.setTextColor(ContextCompat.getColor(activity, AiClassR.ColorRes2.cl_333333));
                break;
            case 2:
                freeListIcon.setImageResource(AiClassR.DrawableRes2.ai_v518_ic_class_list_add_select);
                freeListText.setTextColor(ContextCompat.getColor(activity, AiClassR.ColorRes2.cl_333333));
                break;
            default:
                break;
        }
    }

    private void refreshData() {
        // When offline, the refresh header is closed right away so the spinner does not hang.
        if (!NetworkUtils2.isNetworkConnected(activity.getApplicationContext())) {
            ToastUtils.showToast(getString(AiClassR.StringRes.ai_str_duia_d_net_error_tip));
            finishRefresh();
        } else {
            presenter.loadClassList();// 班级列表获取
            presenter.loadBanner();
            presenter.loadDakaStatus();
        }
    }


    /**
     * 获取到班级列表数据后更新列表
     *
     * @param classListBeans
     */
    @Override
    public void showClassList(final List<ClassListBean> classListBeans) {
        // The first delivery after login or a user switch reads this user's stored dialog flags
        // and starts the other loads. The flag is set at the end so this block runs once per user.
        if (!classDataLoaded) {
            //首次加载时读取本地状态并请求其余数据
            resumeShown = PrefsHelper.isBanjiResume("" + UserSession.getUserId());
            weChatShown = PrefsHelper.isBanjiWechatTip("" + UserSession.getUserId());
            resumeDeadline = PrefsHelper.getBanjiResumeTime("" + UserSession.getUserId());
            // Unless the saved position is 1, the roll fill check is requested before the new
            // loads start.
            if (presenter.getPosition(currentUserId) != 1) {
                presenter.checkRollFill();
            }
            presenter.loadDakaInfo();
            presenter.loadDakaShareMsg();
            presenter.loadAdBanner();
            presenter.loadBanner();
            presenter.loadDakaStatus();
            classDataLoaded = true;
        }
        //过滤掉 isShow 为 1 的班级
        final List<ClassListBean> classListVisible = new ArrayList<>();
        for (ClassListBean classListBean : classListBeans) {
            if (classListBean.getIsShow() != 1) {
                classListVisible.add(classListBean);
            }
        }
        // This branch also covers an empty input list, so the no-class state shows both when
        // nothing arrives and when every class is hidden.
        if (!CommonUtils2.isListNotEmpty(classListVisible)) {
            //如果全部过滤了
            showNoClass();
            return;
        }

        //如果数据相同，就不执行刷新数据
        if (CommonUtils2.isListNotEmpty(classList) && classList.size() == classListVisible.size() && classList.containsAll(classListVisible)) {
            return;
        }
        // The list state is set before classList is replaced, so updateStateViews still sees
        // classDataLoaded as it was set above.
        AiClassFrameHelper.getInstance().handleClassHomeTip();
        pageState = 3;
        updateStateViews();
        classList = classListVisible;

        specialClassList = new ArrayList<>();
        regularClassList = new ArrayList<>();
        extraClassList = new ArrayList<>();
        // A classCourseType of 12 is checked first, so a class with classCourseType 12 and
        // courseType 1 goes to the extra list, not the special list.
        for (ClassListBean classListBean : classList) {
            if (classListBean.getClassCourseType() == 12) {
                extraClassList.add(classListBean);
            } else if (classListBean.getCourseType() == 1) {
                specialClassList.add(classListBean);
            } else {
                regularClassList.add(classListBean);
            }
        }

        // Posted after the state change so the event and the dialog checks run once the list
        // layout is visible.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                EventBusHelper.post(new ClassListDataNewEvent(classListVisible));
                checkPendingDialogs();
            }
        });

        // The flag is only ever cleared here. For example, classes with types [6, 6, 3] clear it,
        // and a later delivery of [6] keeps it false.
        for (ClassListBean classListBean : classList) {
            if (classListBean.getType() != 6) {
                onlyType6Classes = false;
                break;
            }
        }
        if (onlyType6Classes) {
            //如果全部都是type=6的班级，隐藏打卡
            dakaText.setVisibility(View.GONE);
            dakaIcon.setVisibility(View.GONE);
            listDaysIcon.setVisibility(View.GONE);
        } else {
            listDaysIcon.setVisibility(View.VISIBLE);
            // Re-applies the last daka info, because the daka views may have been hidden while no
            // list data was shown.
            showDakaInfo(dakaInfo);
        }
    }

    /**
     * 显示无班级状态
     */
    @Override
    public void showNoClass() {
        pageState = 2;
        updateStateViews();
    }

    /**
     * 显示加载失败，点击重试
     */
    @Override
    public void showLoadError() {
        // Switches to the loading/error layout first, so showError is drawn inside a visible state
        // layout.
        pageState = 4;
        updateStateViews();
        stateLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is blocked offline. Online, it shows the loading view and loads the class
                // list again.
                if (!NetworkUtils2.isNetworkConnected(activity.getApplicationContext())) {
                    ToastUtils.showToast(getString(AiClassR.StringRes.ai_str_duia_d_net_error_tip));
                } else {
                    showLoading();
                    presenter.loadClassList();
                }
            }
        });
    }

    /**
     * 检测各种提醒的dialog
     */
    private void checkPendingDialogs() {
        // The reminder dialogs are only considered while the class page is on screen. If the
        // WeChat tip was already shown, the flow goes straight to the resume dialog; otherwise the
        // remind status result leads to showWechatRemindStatus.
        if (AiClassFrameHelper.getInstance().isClassFragmentShow()) {
            if (weChatShown) {
                showResumeDialog();
            } else {
                presenter.loadWechatRemindStatus();
            }
        }
    }

    /**
     * 根据微信提醒的开启状态弹出提示
     *
     * @param on
     */
    @SuppressLint("ResourceType")
    @Override
    public void showWechatRemindStatus(boolean on) {
        // When reminders are already on, the flow goes straight to the resume dialog. When they
        // are off, the tip dialog is skipped if it was already shown or if PuwManager forbids
        // popups.
        if (!on) {
            if (AiClassFrameHelper.getInstance().isClassFragmentShow()) {
                if (weChatShown || PuwManager.getInstance().isShowForbidden()) {
                    showResumeDialog();
                } else {
                    final WeChatDialog weChatDialog = WeChatDialog.getInstance(false, false, Gravity.CENTER);
                    weChatDialog.setTipTv("开启后可在微信收到班级上课、\n模考大赛等学习提醒")
                            .setActionTv("去开启")
                            .setTitleIv(AiClassR.DrawableRes2.ai_v456_ic_dialog_wechat_state)
                            .setOnClickListener(new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SchemeHelper.startScheme(61585, null);
                                }
                            })
                            .setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    PuwManager.getInstance().allowShow();
                                }
                            });
                    // The tip is shown and recorded only while the fragment is attached. Setting
                    // resumeShown to true stops the resume dialog from stacking on top of the tip,
                    // so it only comes back once resumeDeadline passes.
                    if (isAdded()) {
                        weChatDialog.show(getChildFragmentManager(), "");
                        PuwManager.getInstance().forbidShow();
                        PrefsHelper.setBanjiWechatTip("" + UserSession.getUserId(), true);
                        weChatShown = true;
                        resumeShown = true;
                    }
                }
            }
        } else {
            showResumeDialog();
        }
    }

    @Override
    public void showDeleteResult(long classId, String msg) {
        // An empty or invalid message means the delete worked; any other text is shown as the
        // error.
        if (!CommonUtils2.isValidString(msg)) {
            //做提示，并且删除课程
            ToastUtils.showToast("删除成功");
            EventBusHelper.post(new DelPastClassEvent(classId));//删除事件
            ClassListBean temp = null;
            // The removed class is matched by classStudentId, the same id passed to deletePastClass
            // from the expired dialog. The first match is removed from all four lists.
            for (final ClassListBean bean : classList) {
                if (bean.getClassStudentId() == classId) {
                    temp = bean;
                    break;
                }
            }
            if (temp != null) {
                classList.remove(temp);
                regularClassList.remove(temp);
                specialClassList.remove(temp);
                extraClassList.remove(temp);
            }
            // Deleting the last class shows the no-class state and asks for the list again.
            // Otherwise the pager height is set again 50 ms later, after the pages have had time
            // to react.
            if (classList.size() == 0) {
                showNoClass();
                presenter.loadClassList();
            } else {
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustPagerHeight();
                    }
                }, 50L);
            }
        } else {
            ToastUtils.showToast(msg);
        }
    }

    /**
     * 展示简历dialog
     */
    private void showResumeDialog() {
        if (AiClassFrameHelper.getInstance().isClassFragmentShow()) {
            if (!resumeShown) {
                if (CommonUtils2.isListNotEmpty(classList)) {
                    boolean showResume = true;
                    for (ClassListBean classListBean : classList) {
                        if (classListBean.getClassStudentStopTime() > ServerTimeHelper.getServerTime()) {
                            //服务期没有结束，不显示
                            showResume = false;
                            break;
                        }
                    }
                    if (showResume) {
                        final ResumeEditDialog dialog = ResumeEditDialog.getInstance();
                        dialog.setOnLaterListener(new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Snoozes for three days from the start of today. The product 3 *
                                // 24 * 3600 is 259,200 and becomes long when multiplied by 1000L,
                                // giving 259,200,000 ms. This value is written to storage only;
                                // the in-memory resumeDeadline is refreshed at the next first
                                // load.
                                PrefsHelper.setBanjiResumeTime("" + UserSession.getUserId(), DateUtils2.getDayStartMillis(ServerTimeHelper.getServerTime()) + 3 * 24 * 3600 * 1000L);//三天后再显示
                            }
                        }).setOnResumeListener(new ClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A status of "0" together with the first-create flag opens scheme
                                // 61588. Any other valid status, or the flag being false, opens
                                // 61589. An invalid status looks only at the flag.
                                String status = PrefsHelper.getBanjiResumeProgress(activity, null);
                                int userId = (int) UserSession.getUserId();
                                if (CommonUtils2.isValidString(status)) {
                                    if (status.equals("0") && PrefsHelper.isBanjiFirstToCreateResume(activity, userId)) {
                                        SchemeHelper.startScheme(61588, null);
                                    } else {
                                        SchemeHelper.startScheme(61589, null);
                                    }
                                } else {
                                    if (PrefsHelper.isBanjiFirstToCreateResume(activity, userId)) {
                                        SchemeHelper.startScheme(61588, null);
                                    } else {
                                        SchemeHelper.startScheme(61589, null);
                                    }
                                }
                            }
                        });
                        // The conditions are checked again after the listeners are attached.
                        // Returning here, before the flags are written, leaves the dialog eligible
                        // for a later call.
                        if (!AiClassFrameHelper.getInstance().isClassFragmentShow() || paused || PuwManager.getInstance().isShowForbidden()) {
                            return;
                        }
                        // The dialog is marked as shown in storage before it appears, so it does
                        // not show a second time even if showing fails.
                        PrefsHelper.setBanjiResume("" + UserSession.getUserId(), true);
                        resumeShown = true;
                        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PuwManager.getInstance().allowShow();
                            }
                        });
                        if (isAdded()) {
                            dialog.show(getChildFragmentManager(), "");
                            PuwManager.getInstance().forbidShow();
                        }
                    }
                }
            } else {
                // Once the snooze deadline passes, both flags are cleared and the method calls
                // itself once. The call now enters the not-shown branch, and the deadline of -1
                // stops any further repeat.
                if (resumeDeadline > 0) {
                    if (ServerTimeHelper.getServerTime() > resumeDeadline) {
                        //过期了，需要再次弹出简历 dialog
                        PrefsHelper.setBanjiResume("" + UserSession.getUserId(), false);
                        resumeShown = false;
                        PrefsHelper.setBanjiResumeTime("" + UserSession.getUserId(), -1L);//设置成-1
                        resumeDeadline = -1;
                        showResumeDialog();
                    }
                }
            }
        }
    }


    @Override
    public void showLoading() {
        pageState = 4;
        updateStateViews();
        stateLayout.showLoading();
    }

    @Override
    public void showContent() {
        pageState = 3;
        updateStateViews();
        stateLayout.showContent();
    }

    /**
     * 结束下拉刷新
     */
    @Override
    public void finishRefresh() {
        // Only closes the header while it is refreshing, so this can be called after any load
        // without touching an idle layout.
        if (refreshLayout.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * 显示进度框
     */
    @Override
    public void showProgressDialog() {
        loadingDialog.show(getChildFragmentManager(), null);
    }

    /**
     * 关闭进度框
     */
    @Override
    public void hideProgressDialog() {
        loadingDialog.dismiss();
    }


    /**
     * 清空 banner 数据
     */
    @Override
    public void clearBanners() {
        // Posts a null list so whoever listens for banners clears them.
        bannerList = null;
        EventBusHelper.post(new ClassListBannerDataEvent(bannerList));
    }

    /**
     * the banner data
     *
     * @param banners
     */
    @Override
    public void showBanners(final List<BannerEntity> banners) {
        bannerList = banners;
        EventBusHelper.post(new ClassListBannerDataEvent(bannerList));
    }

    /**
     * 显示打卡数据
     *
     * @param dakaInfoEntity
     */
    @Override
    public void showDakaInfo(DakaInfoEntity dakaInfoEntity) {
        // Stored even when every class is type 6, so showClassList can apply it later if a
        // different class type arrives.
        this.dakaInfo = dakaInfoEntity;
        if (!onlyType6Classes) {
            // A null entity or sign-in state 0 shows the tap icon. Any other state shows the
            // streak text; for example, 5 days gives "连续打卡5天".
            if (dakaInfoEntity == null || dakaInfoEntity.getSignInState() == 0) {
                dakaText.setVisibility(View.GONE);
                dakaIcon.setVisibility(View.VISIBLE);
            } else {
                dakaText.setVisibility(View.VISIBLE);
                dakaIcon.setVisibility(View.GONE);
                dakaText.setText("连续打卡" + dakaInfo.getSignInDay() + "天");
            }
        }
    }

    //保存打卡分享信息
    @Override
    public void showShareMsg(DakaShareMsgEntity dakaShareMsgEntity) {
        this.dakaShareMsg = dakaShareMsgEntity;
    }

    /**
     * 提示正在打卡
     */
    @Override
    public void showDakaInProgress() {
        ToastUtils.showShort("正在打卡");
    }

    @Override
    public void hideMockExamEntry() {
    }

    @Override
    public void showDakaDone() {
        ToastUtils.cancelToast();
        getContext();
        // Updates the local copy without waiting for a reload: the state becomes 2 and the streak
        // goes up by one, for example from 4 days to 5.
        if (dakaInfo != null) {
            dakaInfo.setSignInState(2);
            dakaInfo.setSignInDay(dakaInfo.getSignInDay() + 1);
            dakaText.setVisibility(View.VISIBLE);
            dakaIcon.setVisibility(View.GONE);
            dakaText.setText("连续打卡" + dakaInfo.getSignInDay() + "天");
        }
        // A single sound pool is reused. Each call loads the sound again, and the completion
        // listener plays every sample as soon as it finishes loading.
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    Log.i("DAKA", "------onLoadCompletesampleId" + sampleId);
                    soundPool.play(sampleId, 1, 1, 1, 0, 1);
                }
            });
        }
        soundPool.load(getContext(), AiClassR.RawRes.ai_duia_daka_notice, 1);
        showDakaDialog();
        UmengEvents.reportDakaCount();
    }

    private void showDakaDialog() {
        if (dakaInfo != null) {
            //设置默认值
            String dakaTxt = "分享";
            String dakaDes = "";
            if (dakaShareMsg != null) {
                if (!TextUtils.isEmpty(dakaShareMsg.getTitle())) {
                    dakaDes = dakaShareMsg.getTitle();
                }
                if (!TextUtils.isEmpty(dakaShareMsg.getButton())) {
                    dakaTxt = dakaShareMsg.getButton();
                }
                if (!TextUtils.isEmpty(dakaShareMsg.getImgUrl())) {
                    dakaShareMsg.getImgUrl();
                }
            }
            DakaSuccessDialogNew
                    .newInstance(dakaInfo.getSignInDay(), dakaInfo.getSignInDayTotal(), dakaTxt, dakaDes,
                            dakaShareMsg != null ? dakaShareMsg.getImgUrl() : null)
                    .show(getChildFragmentManager(), null);
        } else {
            // Without daka info there is no dialog. Instead, a toast shows and the missing info,
            // plus the share message if it is also missing, is requested again.
            ToastUtils.showShort("数据获取失败，请重试");
            //重新加载的数据
            presenter.loadDakaInfo();
            if (dakaShareMsg == null)
                presenter.loadDakaShareMsg();

        }
    }

    @Override
    public void showError(Throwable e) {
        // Reloads only the daka pieces that are still null, so data that already loaded is not
        // fetched again.
        ToastUtils.showShort("数据获取失败，请重试");
        if (dakaInfo == null)
            presenter.loadDakaInfo();
        if (dakaShareMsg == null)
            presenter.loadDakaShareMsg();
    }

    //布局尚未测量出高度时延迟重试
    private void adjustPagerHeight() {
        if (viewPager != null && activity != null) {
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            if (classListLayout != null && classListLayout.getMeasuredHeight() > 0) {
                // The pager fills the class list layout minus 44dp. For example, a measured height
                // of 1500 px at 3x density gives 1500 - 132 = 1368 px.
                pagerHeight = classListLayout.getMeasuredHeight() - DensityUtil2.dip2px(activity, 44f);
                layoutParams.height = pagerHeight;
                viewPager.setLayoutParams(layoutParams);
            } else {
                // When nothing is measured yet, it retries every 300 ms until the layout has a
                // height. The retries stop once the activity is gone.
                BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300L, null, new DelayListener() {
                    @Override
                    public void onDelay(Long aLong) {
                        adjustPagerHeight();
                    }
                });
            }
        }
    }

    public void handleClassAction(int position, Object valueObj, int actionCode) {
        // The entity is cast straight to ClassListBean, so the click events must carry one.
        final ClassListBean classBean = (ClassListBean) valueObj;
        // The order of checks matters. Codes 16711940 and 16711942 only show a tip, and codes
        // 16711939 and 16711957 end in selectClass or the expired dialog. All of these return
        // before any other gate.
        if (actionCode == 16711940) {
            ToastUtils.showToast(getString(AiClassR.StringRes.ai_class_leave_class_tip));
            return;
        } else if (actionCode == 16711942) {
            ToastUtils.showToast(getString(AiClassR.StringRes.ai_class_pay_past_tip));
            return;
        } else if (actionCode == 16711939 || actionCode == 16711957) {
            if (classBean.getClassCourseType() == 8) {
                presenter.selectClass(classBean);
            } else {
                showExpiredDialog(classBean);
            }
            return;
        } else if (actionCode == 16711956) {
            // Code 16711956 opens the order page and does not return, so it still goes through the
            // checks below.
            OrderPayHelper.openOrderWebPage(activity, classBean.getOrderId() + "");
        }

        // A class with courseType 0 goes to the goods list instead while the user's stored
        // position is 0.
        boolean shouldIntercept = classBean.getCourseType() == 0;
        if (shouldIntercept && presenter.getPosition(currentUserId) == 0) {
            openGoodsList(classBean);
            return;
        }

        // AiClassDialogHelper can block the action by showing its own dialog and returning true.
        // The check is skipped only for code 16711943 when agreement status and type are both 1.
        if (!(classBean.getAgreementStatus() == 1 && classBean.getAgreementType() == 1 && actionCode == 16711943)
                && AiClassDialogHelper.showAiClassDialog(activity.getApplicationContext(), classBean.getClassId(), classBean.getOrderId(), classBean.getClassStudentId(), classBean.getServiceStatus(), classBean.getDropoutStatus(),
                classBean.getAgreementStatus(), classBean.getAgreementType(), getChildFragmentManager())) {
            return;
        }

        // Code 16715793 opens SpecialActivity for courseType 1 and CourseHomeActivity for
        // everything else. Both get the class id and the whole bean as extras.
        if (actionCode == 16715793) {
            if (classBean.getCourseType() == 1) {
                Intent intent = new Intent(activity, SpecialActivity.class);
                intent.putExtra("classId", classBean.getClassId());
                intent.putExtra("classBean", classBean);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activity, CourseHomeActivity.class);
                intent.putExtra("classId", classBean.getClassId());
                intent.putExtra("classBean", classBean);
                startActivity(intent);
            }
        } else if (actionCode == 16711941) {
            // The extra-info, mock exam and service codes need a network connection and stop with
            // the network toast when offline.
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                ToastUtils.showToast(getString(AiClassR.StringRes.ai_str_duia_d_net_error_tip));
                return;
            }
            presenter.loadCourseExtraInfo(classBean);
        } else if (actionCode == 16711938) {
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                ToastUtils.showToast(getString(AiClassR.StringRes.ai_str_duia_d_net_error_tip));
                return;
            }
            presenter.loadMockExam(classBean);
        } else if (actionCode == 16711945) {
            WapJumpHelper.openWebIfLoggedIn(activity, classBean.getClassStudentId() + "");
        } else if (actionCode == 16711944) {
            WapJumpHelper.openWebIfLoggedInAlt(activity, classBean.getClassStudentId() + "");
        } else if (actionCode == 16711943) {
            if (!NetworkUtils2.isNetworkConnected(activity)) {
                ToastUtils.showToast(getString(AiClassR.StringRes.ai_str_duia_d_net_error_tip));
                return;
            }
            // The teaching service opens only when hasService is 1, passing the sku id and the
            // class schedule id as a string.
            if (classBean.getHasService() == 1) {
                ServiceEntryHelper.openTeachingService(activity, 15855875, classBean.getSkuId(), ClassListNewFragment.this, classBean.getClassScheduleId() + "");
            } else {
                ToastUtils.showToast("暂未开通教务服务");
            }
        }
    }

    private void showExpiredDialog(final ClassListBean classBean) {
        // Popups are blocked once this is shown and allowed again on dismiss. Delete sends
        // classStudentId, which is the id showDeleteResult uses to find the row to remove.
        final TwoBtContentDialog dialog = TwoBtContentDialog.newInstance(false, false, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PuwManager.getInstance().allowShow();
            }
        });
        dialog.setContent("该班级已过期，不能继续学习")
                .setLeftText("取消")
                .setRightText("删除班级")
                .setRightColor(AiClassR.ColorRes2.cl_E1BB69)
                .setRightListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        presenter.deletePastClass(classBean.getClassStudentId());
                    }
                }).show(getChildFragmentManager(), "");
        PuwManager.getInstance().forbidShow();
    }

    /**
     * 查找商品名称并跳转
     */
    private void openGoodsList(@Nullable ClassListBean classBean) {
        // The current sku name is used only when a class was passed in and the name is valid. If
        // skuName is still invalid, the first class whose sku resolves to a valid name supplies
        // it.
        if (classBean != null && activity != null && CommonUtils2.isValidString(SkuExtKt.getSkuName(activity))) {
            skuName = SkuExtKt.getSkuName(activity);
        }
        if (!CommonUtils2.isValidString(skuName)) {
            for (final ClassListBean one : classList) {
                skuName = AiClassFrameHelper.getInstance().getSkuNameById(one.getSkuId());
                if (CommonUtils2.isValidString(skuName)) {
                    break;
                }
            }
        }
        // A valid student name sets skuType to 0; any other name sets it to 1.
        if (CommonUtils2.isValidString(UserSession.getStudentName())) {
            skuType = 0;
        } else {
            skuType = 1;
        }
        SchemeHelper.startScheme(61568, null);
        // Applies a custom enter and exit animation right after the scheme starts.
        activity.overridePendingTransition(AiClassR.AnimRes.ai_anim_pop_down_up, AiClassR.AnimRes.ai_anim_pop_exit);
    }

    /**
     * Delivered on the main thread, because handleClassAction touches views and starts activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListClickEvent(ClassListClickEvent event) {
        handleClassAction(event.getPosition(), event.getEntity(), event.getType());
    }

    /*输入完成姓名和学员号*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRollCardFillEvent(RollCardFillEvent event) {
        // Storing position 1 makes later first loads skip checkRollFill and makes the days icon
        // open the calendar.
        presenter.savePosition(currentUserId, 1);
        StudentCardDialog.getInstance().setName(UserSession.getStudentName()).setStudentNum(UserSession.getStudentId() + "").show(getChildFragmentManager(), "");
    }

    @Override
    public void showSubscribing() {
        // A single wait dialog is created on first use and reused for later subscribe calls.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog();
            waitDialog.setMessage("加载中...");
        }
        waitDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideSubscribing() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    /**
     * A scroll bar for the tab indicator built from a layout resource. Its scroll callbacks also
     * move addTipTitleIcon and indexBarView, which belong to the fragment.
     */
    class IndicatorScrollBar implements com.shizhefei.view.indicator.slidebar.ScrollBar {

        protected com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity scrollBarType;
        protected Context context;
        protected View view;
        protected int layoutId;
        protected int layoutHeight;
        protected int layoutWidth;
        private ViewGroup.LayoutParams layoutParams;

        public IndicatorScrollBar(Context context, int layoutId, com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity scrollBarType) {
            this.context = context;
            this.layoutId = layoutId;
            // Inflating against a throwaway LinearLayout without attaching gives the root view
            // real LayoutParams, so the width and height from the layout file can be read below.
            this.view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);
            this.layoutParams = view.getLayoutParams();
            this.layoutHeight = view.getLayoutParams().height;
            this.layoutWidth = view.getLayoutParams().width;
            this.scrollBarType = scrollBarType;
        }

        @Override
        public int getHeight(int height) {
            // A non-positive height, such as match_parent or wrap_content, means the layout did
            // not fix one. In that case the indicator's height is used and written into the
            // params.
            if (this.layoutHeight <= 0) {
                layoutParams.height = height;
                return height;
            } else {
                return this.layoutHeight;
            }
        }

        @Override
        public int getWidth(int width) {

            // Works like getHeight: a fixed layout width wins, otherwise the width offered by the
            // indicator is used.
            if (this.layoutWidth <= 0) {
                layoutParams.width = width;
                return width;
            } else {
                return this.layoutWidth;
            }
        }

        @Override
        public View getSlideView() {
            return this.view;
        }

        @Override
        public com.shizhefei.view.indicator.slidebar.ScrollBar.Gravity getGravity() {
            return this.scrollBarType;
        }

        /**
         * The tip icon moves up to 6dp right and 3dp up. The bar sits at 0 on page 0, 69.5dp on
         * page 1 and 69.5 + 59.5 = 129dp on page 2.
         */
        private float offsetStartX = CommonUtils2.dp2px(6f);
        private float offsetBaseX = CommonUtils2.dp2px(69.5f);
        private float offsetRangeX = CommonUtils2.dp2px(59.5f);

        private float offsetY = CommonUtils2.dp2px(3f);

        @Override
        public void onPageScrolled(int position, float offset, int offsetPx) {
            android.util.Log.e("LG", "滑动参数" + position + "---" + offset + "---" + offsetPx);
            // position is the left page of the scroll and offset runs from 0 to 1. With position 1
            // and offset 0.5, the bar sits at 69.5 + 29.75 = 99.25dp and the tip icon at 3dp right
            // and 1.5dp up.
            if (position == 1) {
                ObjectAnimator addtransX = ObjectAnimator.ofPropertyValuesHolder(addTipTitleIcon,
                        PropertyValuesHolder.ofFloat("translationX", offsetStartX * offset),
                        PropertyValuesHolder.ofFloat("translationY", -offsetY * offset)
                );
                AnimatorSet addSet = new AnimatorSet();
                addSet.play(addtransX);
                // A zero duration applies the translation at once, so the views follow the finger
                // frame by frame.
                addSet.setDuration(0);
                addSet.start();
                // Clearing both flags lets the fixed poses for pages 0 and 2 be applied again when
                // the pager next settles there.
                initedAtZero = false;
                initedAtTwo = false;


                ObjectAnimator barTransX = ObjectAnimator.ofPropertyValuesHolder(indexBarView,
                        PropertyValuesHolder.ofFloat("translationX", offsetBaseX + offsetRangeX * offset),
                        PropertyValuesHolder.ofFloat("translationY", 0)
                );
                AnimatorSet barSet = new AnimatorSet();
                barSet.play(barTransX);
                barSet.setDuration(0);
                barSet.start();

            } else if (position == 2) {
                // While resting on page 2, the tip icon's full offset is applied once and then
                // skipped until the pager passes through page 1 again.
                if (!initedAtTwo) {
                    ObjectAnimator addtransX = ObjectAnimator.ofPropertyValuesHolder(addTipTitleIcon,
                            PropertyValuesHolder.ofFloat("translationX", offsetStartX * 1),
                            PropertyValuesHolder.ofFloat("translationY", -offsetY * 1)
                    );
                    AnimatorSet addSet = new AnimatorSet();
                    addSet.play(addtransX);
                    addSet.setDuration(0);
                    addSet.start();
                    initedAtTwo = true;
                }
                ObjectAnimator barTransX = ObjectAnimator.ofPropertyValuesHolder(indexBarView,
                        PropertyValuesHolder.ofFloat("translationX", offsetBaseX + offsetRangeX),
                        PropertyValuesHolder.ofFloat("translationY", 0)
                );
                AnimatorSet barSet = new AnimatorSet();
                barSet.play(barTransX);
                barSet.setDuration(0);
                barSet.start();
            } else if (position == 0) {
                // On page 0 the tip icon goes back to no translation once. The bar grows from 0
                // toward 69.5dp as offset rises toward page 1.
                if (!initedAtZero) {
                    ObjectAnimator addtransX = ObjectAnimator.ofPropertyValuesHolder(addTipTitleIcon,
                            PropertyValuesHolder.ofFloat("translationX", 0),
                            PropertyValuesHolder.ofFloat("translationY", 0)
                    );
                    AnimatorSet addSet = new AnimatorSet();
                    addSet.play(addtransX);
                    addSet.setDuration(0);
                    addSet.start();
                    initedAtZero = true;
                }
                ObjectAnimator barTransX = ObjectAnimator.ofPropertyValuesHolder(indexBarView,
                        PropertyValuesHolder.ofFloat("translationX", offsetBaseX * offset),
                        PropertyValuesHolder.ofFloat("translationY", 0)
                );
                AnimatorSet barSet = new AnimatorSet();
                barSet.play(barTransX);
                barSet.setDuration(0);
                barSet.start();
            }
        }


        /**
         * Guard flags so the fixed tip icon pose for page 0 or page 2 is not applied again on
         * every scroll callback.
         */
        private boolean initedAtZero;
        private boolean initedAtTwo;

    }
}
