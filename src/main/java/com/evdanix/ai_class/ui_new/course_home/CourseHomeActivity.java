/*
 * Runs the home screen of one class: a RecyclerView whose rows come from the sectionItems list,
 * under a collapsing AppBarLayout title bar with up to four anchor tabs. initDataBeforeView seeds
 * sectionItems and the presenter, initView and initListener wire the list, animators and clicks,
 * and initDataAfterView and onResume start presenter loads. The presenter answers through the
 * View2 methods, which edit sectionItems and notify the adapter through refreshSection; a mock
 * exam row at index 2 moves the service row from 3 to 4. Anchor taps, scroll callbacks, a notice
 * dialog and two overlay panels share the isScrolling, currentTab and canShowDialog flags, and
 * canShowDialog lets only one dialog or panel open at a time.
 */
package com.evdanix.ai_class.ui_new.course_home;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gyf.immersionbar.ImmersionBar;
import com.evdanix.ai_class.R;
import com.evdanix.ai_class.dialog.ClassExpireDateDialog;
import com.evdanix.ai_class.dialog.NoticeDialog;
import com.evdanix.ai_class.dialog.OneBtTitleDialog;
import com.evdanix.ai_class.dialog.RebuildCourseDialog;
import com.evdanix.ai_class.dialog.TwoBtContentDialog;
import com.evdanix.ai_class.dialog.TwoBtTitleDialog;
import com.evdanix.ai_class.entity.MockExamBean;
import com.evdanix.ai_class.entity.MockExamRecordBean;
import com.evdanix.ai_class.entity.NoticeBean;
import com.evdanix.ai_class.event.MyServiceEvent;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.TeacherInfoBean;
import com.evdanix.ai_class.hepler.AiClassListHelper;
import com.evdanix.ai_class.hepler.CoursewareRecordManager;
import com.evdanix.ai_class.hepler.ServiceEntryHelper;
import com.evdanix.ai_class.hepler.WapJumpHelper;
import com.evdanix.ai_class.hepler.WechatHelper;
import com.evdanix.ai_class.ui.aiclass.other.ClassStatusHelper;
import com.evdanix.ai_class.ui.aiclass.other.OnCourseCacheListener;
import com.evdanix.ai_class.ui.aiclass.view.helper.CourseDownloadHelper;
import com.evdanix.ai_class.ui.mycertificate.bean.CertificateItemListener;
import com.evdanix.ai_class.ui.queryresult.QueryResultWebActivity;
import com.evdanix.ai_class.ui.textdown.ui.TextbookActivity;
import com.evdanix.ai_class.ui_new.course.view.appointment.AppointmentActivity;
import com.evdanix.ai_class.ui_new.course.view.course.CourseActivity;
import com.evdanix.ai_class.ui_new.course.view.work.WorkActivity;
import com.evdanix.ai_class.ui_new.course_home.adapter.CourseHomeAdapter;
import com.evdanix.ai_class.ui_new.course_home.contract.CourseHomeContract;
import com.evdanix.ai_class.ui_new.course_home.service.ClassChangeItem;
import com.evdanix.ai_class.ui_new.course_home.service.PrivilegeItem;
import com.evdanix.ai_class.ui_new.course_home.service.ServiceItem;
import com.evdanix.ai_class.ui_new.course_home.entity.BannerListHolder;
import com.evdanix.ai_class.ui_new.course_home.entity.CourseTcpItem;
import com.evdanix.ai_class.ui_new.course_home.entity.CourseTitleHolder;
import com.evdanix.ai_class.ui_new.course_home.entity.MockExamItem;
import com.evdanix.ai_class.ui_new.course_home.other.ClassTabPanel;
import com.evdanix.ai_class.ui_new.course_home.other.CourseHomeLeftView;
import com.evdanix.ai_class.ui_new.course_home.other.SafeLinearLayoutManager;
import com.evdanix.ai_class.ui_new.course_home.presenter.CourseHomePresenter;
import com.evdanix.duiba.base_core.kt.ext.SkuExtKt;
import com.evdanix.user.UserSession;
import com.evdanix.library.util.DensityUtil2;
import com.evdanix.library.util.NetworkUtils2;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.qbank_transfer.QbankConstants;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ImageLoader;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.DateUtils2;
import com.evdanix.tool_core.utils.FileXorUtils;
import com.evdanix.tool_core.utils.UrlUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

/**
 * Receives adapter row actions through onItemAction and presenter results through the View2
 * methods. Most View2 callbacks change sectionItems and then call refreshSection, so they expect
 * the list to keep the row order that initDataBeforeView sets up.
 */
public class CourseHomeActivity extends DActivity implements CertificateItemListener, CourseHomeContract.View2, DisposableCallback {
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBar;

    private View rootView;

    private View titleBar;
    private ImageView backWhiteIcon;
    private ImageView backBlackIcon;
    private View titleBg;
    private CourseHomeLeftView titleLeftBg;
    private View titleTipIcon;
    private TextView titleName;
    private TextView titleNum;
    private TextView titleTipText;

    private TextView anchorText1;
    private TextView anchorText2;
    private TextView anchorText3;
    private TextView anchorText4;
    private View anchorCursor1;
    private View anchorCursor2;
    private View anchorCursor3;
    private View anchorCursor4;

    private RecyclerView mRecyclerView;

    private CourseHomePresenter presenter;

    private CourseHomeAdapter adapter;
    /**
     * Passed to the adapter when it is built and then edited in place before each notify call.
     * Entries are mixed: a String marker, holder objects, an optional MockExamItem and the
     * List<ServiceItem> and agreement lists. The index arithmetic elsewhere (2 for mock, 3 or 4
     * for services) depends on this order.
     */
    private volatile List<Object> sectionItems;
    private TextDownBeanDao textDownBeanDao;

    /**
     * These ExpectAnim animations are driven by setPercent from the AppBar offset listener, not by
     * a clock, so each frame of the collapse sets their state directly.
     */
    private ExpectAnim titleNumAnim;
    private ExpectAnim titleTipAnim;
    private ExpectAnim backIconAnim;

    /**
     * Endpoints for ArgbEvaluator blends. The title bar and status bar go from colorPrimary at
     * fraction 0 to colorBackground at 1, and the class name goes from colorTitleAccent to
     * colorPrimary.
     */
    private int colorPrimary;
    private int colorBackground;
    private int colorTitleAccent;

    //微信伴读
    private View wxBdcView;
    /**
     * True when the sku supports the floating wxBdc button. The scroll listener only moves the
     * button while this is set and the view is shown.
     */
    private boolean wxBdcVisible = false;
    private ObjectAnimator showWxBdcAnim;
    private ObjectAnimator hideWxBdcAnim;
    /**
     * Screen X of the button, captured on the first scroll after it is shown. The value 0 means
     * not yet captured, and while it is 0 setWxBdcVisible skips its position reset.
     */
    private float wxBdcStartX;
    /**
     * Horizontal slide distance in pixels, 50dp converted in initDataBeforeView; at 3x density it
     * is 150px.
     */
    private float wxBdcOffset;
    /**
     * Whether the button sits at its shown position. The show animation's end sets it true and the
     * hide animation's end sets it false, so the scroll listener starts only the animation that
     * changes it.
     */
    private boolean wxBdcOnScreen;
    /**
     * False while a show or hide animation runs. Scroll events are ignored until the running
     * animation ends, so a fast fling cannot restart one partway through.
     */
    private boolean wxBdcAnimIdle = true;

    private View replaceVxDialog;
    private View replaceUnbindClose, replaceUnbindButton, unbindLayout;
    private View replaceBindClose, replaceBindFirst, replaceBindSecond, replaceBindThree, wxBindLayout;
    private SimpleDraweeView unbindFace;
    private SimpleDraweeView bindFace;

    private RelativeLayout otherLayout;
    private View otherShadow;
    private ClassTabPanel otherPanel;
    private SafeLinearLayoutManager layoutManager;

    /**
     * Starts true so the first onResume loads the mock exam. Mock exam actions set it again so the
     * exam reloads when the user returns.
     */
    private boolean needRefreshMock = true;
    /**
     * Starts true for the first onResume. The apply* methods set it again before opening a web
     * form, so service status reloads on return.
     */
    private boolean needRefreshSku = true;
    /**
     * Lets the unbound panel open once. It is set in initDataAfterView and by the service event,
     * and cleared when the panel actually opens.
     */
    private boolean needsTeacherAnim;
    /**
     * The delayed tab-selection runnable from the last anchor tap. The next tap cancels it, so
     * only the latest tap's delayed work runs.
     */
    private Runnable pendingScrollTask;
    /**
     * 1-based index of the highlighted anchor. It is 0 before initView selects tab 1, so the first
     * setCurrentTab has no old tab to reset.
     */
    private int currentTab;
    /**
     * Measured height of rootView in pixels. It stays 0 until updateListHeight succeeds, and while
     * it is 0 the panel animations fall back to screen height minus the status bar.
     */
    private int contentHeight;
    /**
     * Records that a PrivilegeItem was put at the front of the service list, so refreshServices
     * adds one again to the replacement list.
     */
    private boolean addedPrivilegeItem;
    /**
     * The single dialog slot shared by the notice dialog and both bind panels. Each clears it when
     * it opens and sets it when it closes; callers that find it false retry every second.
     */
    private volatile boolean canShowDialog;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_course_home;
    }

    @Override
    public void initDataBeforeView() {
        // Arguments arrive either inside a "scheme" bundle or directly as an extra; when the
        // bundle exists, it is used and the direct extra is ignored.
        Bundle bundle = getIntent().getBundleExtra("scheme");
        ClassListBean classBean;
        if (bundle != null) {
            classBean = (ClassListBean) bundle.getParcelable("classBean");
        } else {
            classBean = (ClassListBean) getIntent().getParcelableExtra("classBean");
        }
        // finish() does not return from this method, so an empty ClassListBean still goes to the
        // presenter. That keeps later init steps and lifecycle calls from reading a null class.
        if (classBean == null) {
            Log.e("LG", "跳转班级主页的页面没有传递班级信息");
            classBean = new ClassListBean();
            finish();
        }
        presenter = new CourseHomePresenter(this, classBean);
        // The DAO is used to save the mock courseware download record after a download event, and
        // it is handed to CourseDownloadHelper when caching.
        textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

        colorPrimary = ContextCompat.getColor(this, R.color.cl_13110f);
        colorBackground = ContextCompat.getColor(this, R.color.cl_f6f6f6);
        colorTitleAccent = ContextCompat.getColor(this, R.color.cl_edd5a0);

        // Initial rows: index 0 is the "learn" marker, 1 the banner holder, 2 the service title
        // and 3 the service list. refreshSection later inserts a mock row at 2, which pushes
        // services to 4, and appends agreement rows at the end.
        sectionItems = new ArrayList<>();
        sectionItems.add("learn"); // 即将开始学习
        sectionItems.add(new BannerListHolder()); // 广告条

        sectionItems.add(new CourseTitleHolder("服务"));
        sectionItems.add(presenter.getCourseItems()); // 服务项

        // The activity itself is passed as the row listener, so adapter taps come back through
        // onItemAction.
        adapter = new CourseHomeAdapter(this, sectionItems, this);

        wxBdcOffset = CommonUtils2.dp2px(50);

        AiClassFrameHelper.getInstance().resetTkSkuInfo(classBean.getSkuId());
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Each cast must match the widget type of the layout element with that id; a mismatch
        // throws ClassCastException here, before initView runs.
        coordinatorLayout = (CoordinatorLayout) FBIA(R.id.cl_course_home);
        appBar = (AppBarLayout) FBIA(R.id.abl_course_home);
        rootView = FBIA(R.id.cl_course_home_root);

        titleBar = FBIA(R.id.cl_course_home_title);
        backWhiteIcon = (ImageView) FBIA(R.id.iv_title_back_white);
        backBlackIcon = (ImageView) FBIA(R.id.iv_title_back_black);
        titleBg = FBIA(R.id.iv_title_bg);
        titleLeftBg = (CourseHomeLeftView) FBIA(R.id.iv_title_left_bg);
        titleTipIcon = FBIA(R.id.iv_title_tip);

        titleName = (TextView) FBIA(R.id.tv_title_name_fl);
        titleNum = (TextView) FBIA(R.id.tv_title_num);
        titleTipText = (TextView) FBIA(R.id.tv_title_tip);

        anchorText1 = (TextView) FBIA(R.id.tv_title_anchor_1);
        anchorText2 = (TextView) FBIA(R.id.tv_title_anchor_2);
        anchorText3 = (TextView) FBIA(R.id.tv_title_anchor_3);
        anchorText4 = (TextView) FBIA(R.id.tv_title_anchor_4);
        anchorCursor1 = FBIA(R.id.v_anchor_cursor_1);
        anchorCursor2 = FBIA(R.id.v_anchor_cursor_2);
        anchorCursor3 = FBIA(R.id.v_anchor_cursor_3);
        anchorCursor4 = FBIA(R.id.v_anchor_cursor_4);

        mRecyclerView = (RecyclerView) FBIA(R.id.rlv_course_home);

        wxBdcView = FBIA(R.id.iv_wx_bdc);

        otherLayout = (RelativeLayout) FBIA(R.id.rl_other_layout);
        otherShadow = FBIA(R.id.v_other_shadow);

        unbindLayout = FBIA(R.id.cl_unbind);
        replaceVxDialog = FBIA(R.id.v_replace_vx_dialog);
        replaceUnbindClose = FBIA(R.id.v_replace_unbind_close);
        replaceUnbindButton = FBIA(R.id.v_replace_unbind_bt);
        unbindFace = (SimpleDraweeView) FBIA(R.id.sdv_unbind_face);
        bindFace = (SimpleDraweeView) FBIA(R.id.sdv_bind_face);

        wxBindLayout = FBIA(R.id.cl_wx_bind);
        replaceBindClose = FBIA(R.id.v_replace_bind_close);
        replaceBindFirst = FBIA(R.id.v_replace_bind_first);
        replaceBindSecond = FBIA(R.id.v_replace_bind_second);
        replaceBindThree = FBIA(R.id.v_replace_bind_three);
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void initView(View view, Bundle savedInstanceState) {
        // Item animations are turned off so notifyItemChanged swaps a row in place without a
        // cross-fade.
        layoutManager = new SafeLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);
        // Nested scrolling lets list drags collapse the AppBarLayout, and its offset listener
        // drives all title animations and colors.
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(adapter);

        titleName.setText(presenter.getClassTypeTitle());
        titleNum.setText(presenter.getClassNo());
        // This first validity text is rebuilt by showValidityTip once the class short info has
        // loaded.
        titleTipText.setText(presenter.buildValidityText());
        // The tip icon starts hidden. showValidityTip shows it, and makes the tip clickable, only
        // for guaType 2 with a non-zero deadline.
        titleTipIcon.setVisibility(View.GONE);

        // The offset listener calls setPercent on all three animators, so they must exist before
        // any offset callback.
        initAnimators();
        setWxBdcVisible(AiClassFrameHelper.getInstance().isSkuHasBDC(presenter.getSkuId()));
        // Highlights the first anchor. currentTab is still 0, so setCurrentTab resets no earlier
        // tab.
        setCurrentTab(1);
        // The agreement anchor stays hidden until refreshSection("tcp") appends agreement rows.
        // Scroll and tap code then reads its visibility to tell whether the agreement section
        // exists.
        anchorText4.setVisibility(View.GONE);
        anchorCursor4.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // The dialog slot opens only here, after the views exist. Notice or panel callbacks that
        // arrive earlier keep retrying each second until this point.
        needsTeacherAnim = true;
        canShowDialog = true;
        AiClassFrameHelper.getInstance().syncSkuInfo(presenter.getSkuId());
        presenter.loadBbsInfo();
        presenter.loadNotice();

        // Banners are requested only when the helper's isSkuHasBJGG check passes for this sku;
        // otherwise the banner holder is never given banners.
        if (AiClassFrameHelper.getInstance().isSkuHasBJGG(presenter.getSkuId())) {
            presenter.loadBanners();
        }

        // The short class info, which feeds showValidityTip and the expiry dialog, is requested
        // only when isShowAgreement is true.
        if (AiClassFrameHelper.getInstance().isShowAgreement()) {
            presenter.loadClassShortInfo();
        }
    }

    /**
     * Target row for the service anchor: 3, or 4 when a mock exam row sits at index 2.
     */
    int anchorPosition;
    /**
     * True from an anchor tap until scrollToTab's delayed steps finish. While it is set,
     * onScrolled changes neither the layout state nor the highlighted tab, so the programmatic
     * scroll does not fight the tap.
     */
    boolean isScrolling = false;
    /**
     * Set when scrollToTab starts: whether the adapter had no placeholder view yet. The delayed
     * check reads this saved value.
     */
    boolean headerMissing = false;
    /**
     * Runs scrollToTab's second scroll pass; onDestroy removes its pending callbacks.
     */
    Handler handler = new Handler();

    /**
     * Layout state chosen by the last anchor tap. The delayed runnable passes it to scrollToTab,
     * so a newer tap replaces it.
     */
    CourseHomeAdapter.LayoutState pendingTab;

    @Override
    public void initListener() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            // Runs on every scroll step, including programmatic ones. It resets the layout state
            // near the top, follows the visible section with the anchor highlight, and slides the
            // wxBdc button.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // i is the 1-based tab for the first visible row: row 0 gives tab 1, row 1 gives
                // tab 2, row 2 gives tab 3.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int i = firstVisibleItem;
                ++i;
                // Near the top of the list, the adapter's layout state goes back to GONE. The
                // cut-off is row 4 when agreements are shown, otherwise row 3 with a mock row or
                // row 2 without one. For example, with no agreements and no mock row, a last fully
                // visible row of 2 resets it.
                if (!isScrolling) {
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (anchorText4.getVisibility() == View.VISIBLE) {
                        if (lastVisibleItemPosition <= 4) {
                            adapter.setLayoutState(CourseHomeAdapter.LayoutState.GONE);
                        }
                    } else {
                        if (lastVisibleItemPosition <= ((sectionItems.get(2) instanceof MockExamItem ? 3 : 2))) {
                            adapter.setLayoutState(CourseHomeAdapter.LayoutState.GONE);
                        }
                    }
                }

                if (!isScrolling) {
                    // A mock row at index 2 shares tab 2 with the banner row, so indices from 3
                    // upward shift down by one. The mock row gives i 3, which becomes 2; the
                    // service title at row 3 gives i 4, which becomes 3.
                    if (sectionItems.get(2) instanceof MockExamItem && i >= 3) {
                        i = i - 1;
                    }
                    // Tab changes are applied only when the index differs from the tab shown,
                    // which the anchor taps set too. The index is capped at 3, or at 4 when the
                    // agreement tab is shown, so trailing rows never select a tab that doesn't exist.
                    if (currentTab != i && i <= (anchorText4.getVisibility() != View.VISIBLE ? 3 : 4)) {
                        setCurrentTab(i);
                    }
                }

                // Scrolling down through the content (dy > 0) slides the button out, and scrolling
                // up (dy < 0) slides it back. Moves of 1px or less are ignored, and nothing starts
                // while an animation runs.
                if (wxBdcVisible && wxBdcView.isShown()) {
                    // The X is read on the first scroll after the button is laid out. Both
                    // animators already hold the translationX values computed when they were
                    // created, so this value only feeds the reset in setWxBdcVisible.
                    if (wxBdcStartX == 0) {
                        wxBdcStartX = wxBdcView.getX();
                    }
                    if (wxBdcAnimIdle && Math.abs(dy) > 1) {
                        if (dy < 0) {
                            if (!wxBdcOnScreen) {
                                // The hide animation leaves the button at 0.8 alpha, so full alpha
                                // is restored before it slides back in.
                                wxBdcView.setAlpha(1f);
                                showWxBdcAnim.start();
                            }
                        } else if (dy > 0 && wxBdcOnScreen) {
                            hideWxBdcAnim.start();
                        }
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(scrollListener);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 with the bar expanded and becomes more negative as it
                // collapses. The number fades over the first 25dp: at 3x density, an offset of
                // -30px gives percent 30/75 = 0.4.
                int offsetRange1 = CommonUtils2.dp2px(25);
                if (verticalOffset <= offsetRange1) {
                    titleNumAnim.setPercent(Math.abs((verticalOffset * 1f / offsetRange1)));
                } else {
                    titleNumAnim.setPercent(1f);
                }

                // The tip text, tip icon and left background follow the same formula over 70dp, so
                // they finish later than the number.
                int offsetRange2 = CommonUtils2.dp2px(70);
                if (verticalOffset <= offsetRange2) {
                    titleTipAnim.setPercent(Math.abs((verticalOffset * 1f / offsetRange2)));
                } else {
                    titleTipAnim.setPercent(1f);
                }

                // Overall progress over 124dp, clamped to 1. For example, -62dp gives 0.5, which
                // is used for both the color blend and the title slide.
                float offsetPercent = Math.abs(verticalOffset * 1f / CommonUtils2.dp2px(124));
                if (offsetPercent > 1) {
                    offsetPercent = 1;
                }

                // When the bar is fully expanded and the adapter's placeholder view still has
                // height, the layout state returns to GONE.
                if (offsetPercent == 0 && adapter.getPlaceholderView() != null && adapter.getPlaceholderView().getHeight() > 0) {
                    adapter.setLayoutState(CourseHomeAdapter.LayoutState.GONE);
                }

                applyScrollFraction(offsetPercent);
                applyTitleOffset(offsetPercent);
            }

        });

        // The tip text and tip icon are not bound here; showValidityTip binds them only when the
        // validity tip applies.
        BindingClickHelper.bindClickDefault(backWhiteIcon, this);
        BindingClickHelper.bindClickDefault(backBlackIcon, this);
        BindingClickHelper.bindClickDefault(anchorText1, this);
        BindingClickHelper.bindClickDefault(anchorText2, this);
        BindingClickHelper.bindClickDefault(anchorText3, this);
        BindingClickHelper.bindClickDefault(anchorText4, this);
        BindingClickHelper.bindClickDefault(wxBdcView, this);

        BindingClickHelper.bindClickDefault(replaceUnbindClose, this);
        BindingClickHelper.bindClickDefault(replaceUnbindButton, this);
        BindingClickHelper.bindClickDefault(replaceBindClose, this);
        BindingClickHelper.bindClickDefault(replaceBindFirst, this);
        BindingClickHelper.bindClickDefault(replaceBindSecond, this);
        BindingClickHelper.bindClickDefault(replaceBindThree, this);
        BindingClickHelper.bindClickDefault(replaceVxDialog, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_back_black || v.getId() == R.id.iv_title_back_white) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_title_tip || v.getId() == R.id.iv_title_tip) {
            showExpireDialog();
        } else if (v.getId() == R.id.v_replace_bind_first) {
            // Finds the service item with key "change" and runs its own click handler, the same as
            // tapping that row in the list. When no such item exists, a toast is shown instead and
            // the type-2 class gets different wording.
            int serviceItemIndex = getServiceIndex();
            List<ServiceItem> serviceItems = (List<ServiceItem>) sectionItems.get(serviceItemIndex);
            boolean foundChangeClass = false;
            for (ServiceItem item : serviceItems) {
                if ("change".equals(item.getKey())) {
                    item.onClick(CourseHomeActivity.this);
                    foundChangeClass = true;
                    break;
                }
            }
            if (!foundChangeClass) {

                ToastUtils.showToast(presenter.getClassInfo().getType() == 2 ? "本班级已结课，请申请重修" : "本班级无转班服务");
                return;
            }
        } else if (v.getId() == R.id.v_replace_bind_second) {
            AiClassFrameHelper.getInstance().jumpIntegralHomeAction();
        } else if (v.getId() == R.id.v_replace_bind_three) {
            AiClassFrameHelper.getInstance().jumpWxRemindAction();
        } else if (v.getId() == R.id.v_replace_bind_close) {
            // Only shrinks the bound panel; that animation's own listener hides the views and
            // frees the dialog slot.
            animateBindPanel(false);
        } else if (v.getId() == R.id.v_replace_unbind_bt) {
            // The unbind panel shrinks back first. Only when the animation ends are the views
            // hidden, the dialog slot freed and the bind page opened through the helper.
            animateUnbindPanel(false, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    unbindLayout.setVisibility(View.GONE);
                    replaceVxDialog.setVisibility(View.GONE);
                    canShowDialog = true;
                    AiClassFrameHelper.getInstance().jumpWxGZHBindAction();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (v.getId() == R.id.v_replace_unbind_close) {
            // Same closing sequence as the bind button, but without opening the bind page.
            animateUnbindPanel(false, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    unbindLayout.setVisibility(View.GONE);
                    replaceVxDialog.setVisibility(View.GONE);
                    canShowDialog = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } else if (v.getId() == R.id.tv_title_anchor_1) {
            //即将开始学习
            if (pendingScrollTask != null) {
                mRecyclerView.removeCallbacks(pendingScrollTask);
            }
            // Tab 1 resets the layout state at once and scrolls to row 0 straight away, without
            // collapsing the bar. Only the highlight waits 150ms, so it changes after the scroll
            // has started.
            pendingTab = CourseHomeAdapter.LayoutState.GONE;
            isScrolling = true;
            adapter.setLayoutState(pendingTab);
            scrollToTab((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, 0, pendingTab);
            pendingScrollTask = new Runnable() {
                @Override
                public void run() {
                    setCurrentTab(1);
                }
            };
            mRecyclerView.postDelayed(pendingScrollTask, 150);

        } else if (v.getId() == R.id.tv_title_anchor_2) {
            // ASSIST or ASSIST_NT is chosen by whether the agreement anchor is shown. The bar
            // collapses first, then after 150ms the tab is highlighted and scrollToTab targets row
            // 1.
            pendingTab = anchorText4.getVisibility() == View.VISIBLE ? CourseHomeAdapter.LayoutState.ASSIST : CourseHomeAdapter.LayoutState.ASSIST_NT;
            isScrolling = true;
            adapter.setLayoutState(pendingTab);
            if (pendingScrollTask != null) mRecyclerView.removeCallbacks(pendingScrollTask);
            collapseAppBar();
            pendingScrollTask = new Runnable() {
                @Override
                public void run() {

                    setCurrentTab(2);
                    scrollToTab((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, 1, pendingTab);
                }
            };
            mRecyclerView.postDelayed(pendingScrollTask, 150);

        } else if (v.getId() == R.id.tv_title_anchor_3) {
            //服务
            pendingTab = anchorText4.getVisibility() == View.VISIBLE ? CourseHomeAdapter.LayoutState.SERVICE : CourseHomeAdapter.LayoutState.SERVICE_NT;
            // The service anchor uses SERVICE or SERVICE_NT by the same agreement rule. Its target
            // row is 3, or 4 when a mock row sits at index 2.
            isScrolling = true;
            adapter.setLayoutState(pendingTab);
            anchorPosition = 3;
            if (sectionItems.get(2) instanceof MockExamItem) {
                anchorPosition = 4;
            }
            if (pendingScrollTask != null) mRecyclerView.removeCallbacks(pendingScrollTask);
            collapseAppBar();
            pendingScrollTask = new Runnable() {
                @Override
                public void run() {

                    setCurrentTab(3);
                    scrollToTab((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, anchorPosition, pendingTab);
                }
            };
            mRecyclerView.postDelayed(pendingScrollTask, 150);
        } else if (v.getId() == R.id.tv_title_anchor_4) {
            //协议
            pendingTab = CourseHomeAdapter.LayoutState.TCP;
            // The agreement anchor targets the last adapter row. If reading the adapter count
            // throws, the last sectionItems index is used instead, which gives the same row while
            // the two stay in step.
            isScrolling = true;
            adapter.setLayoutState(pendingTab);
            if (pendingScrollTask != null) mRecyclerView.removeCallbacks(pendingScrollTask);
            collapseAppBar();
            pendingScrollTask = new Runnable() {
                @Override
                public void run() {
                    setCurrentTab(4);
                    try {
                        scrollToTab((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, adapter.getItemCount() - 1, pendingTab);
                    } catch (Exception e) {
                        scrollToTab((LinearLayoutManager) mRecyclerView.getLayoutManager(), mRecyclerView, sectionItems.size() - 1, pendingTab);
                        e.printStackTrace();
                    }

                }
            };
            mRecyclerView.postDelayed(pendingScrollTask, 150);
        } else if (v.getId() == R.id.iv_wx_bdc) {
            // A confirm dialog comes before the mini program launch. Both this dialog and the
            // no-WeChat notice call PuwManager.allowShow when dismissed.
            TwoBtTitleDialog dialog = TwoBtTitleDialog.newInstance(true, false, Gravity.CENTER);
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PuwManager.getInstance().allowShow();
                }
            });
            dialog.setTitle("即将打开青禾单词小程序")
                    .setLeftText("取消")
                    .setRightText("确定")
                    .setRightListener(new ActivityCallbacks.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When ShareSDK reports the WeChat client as not valid, a one-button
                            // notice is shown instead of launching the mini program.
                            if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                                OneBtTitleDialog showDialog = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER);
                                showDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        PuwManager.getInstance().allowShow();
                                    }
                                });
                                showDialog.setTitle("抱歉！您未安装微信" + System.getProperty("line.separator") + "无法打开小程序")
                                        .setAction(getString(R.string.str_duia_d_dialog_sure))
                                        .show(getSupportFragmentManager(), null);
                            } else {
                                WechatHelper.launchMiniProgram(CourseHomeActivity.this);
                            }
                        }
                    })
                    .show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Collapses the bar without a touch by handing the AppBarLayout behavior a synthetic 1000px
     * nested pre-scroll (positive dy, non-touch type). The behavior takes only as much as the bar
     * can collapse. If the bar's layout params hold a different behavior type, nothing happens.
     */
    public void collapseAppBar() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            appBarBehavior.onNestedPreScroll(coordinatorLayout, appBar, mRecyclerView, 0, 1000, new int[]{0, 0}, ViewCompat.TYPE_NON_TOUCH);
        }
    }

    private void showExpireDialog() {
        // Reached only through the tip views, which only showValidityTip makes clickable after the
        // short info has loaded. The end-date line stays empty unless classEnd is positive.
        String tvClassEnd = "";

        if (presenter.getClassShortInfo().getClassEnd() > 0) {
            tvClassEnd = "直播课至" + DateUtils2.formatDotDate(presenter.getClassShortInfo().getClassEnd()) + "结课";
        }

        String tvClassGua = "质保期至" + DateUtils2.formatDotDate(presenter.getClassShortInfo().getClassStopTime());
        // The extension deadline is added to the warranty line only when allowGua is 1.
        if (presenter.getClassShortInfo().getAllowGua() == 1) {
            // 可以延期
            tvClassGua = tvClassGua + ",到期符合条件可逐年延期至" + DateUtils2.formatDotDate(presenter.getClassShortInfo().getDeadLine());
        }
        String tvClassName = presenter.getClassShortInfo().getClassTypeTitle() + "-" + presenter.getClassShortInfo().getClassNo();
        ClassExpireDateDialog classExpireDateDialog = ClassExpireDateDialog.newInstance();
        classExpireDateDialog.setExpireTips(tvClassEnd, tvClassGua, tvClassName);
        classExpireDateDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Handles a row action from the adapter by integer code. item is that row's data: it is cast
     * to CourseTcpItem for code 6 and to BannerEntity for code 25, so those codes must arrive with
     * those types.
     */
    @Override
    public void onItemAction(int pos, Object item, int action) {
        if (action == 11) {
            // A class with classCourseType 10 only gets a toast and never opens a course screen.
            if (presenter.getClassInfo().getClassCourseType() == 10) {
                ToastUtils.showToast("该班级为习题班  未配置主线课程");
                return;
            }
            Intent intent_kt;
            // Class mode 1 opens the appointment screen and any other mode opens the course
            // screen. Both get the class bean under "classBean", the key initDataBeforeView reads.
            if (ClassStatusHelper.getClassMode(presenter.getClassInfo()) == 1) {
                intent_kt = new Intent(this, AppointmentActivity.class);
            } else {
                intent_kt = new Intent(this, CourseActivity.class);
            }
            intent_kt.putExtra("classBean", presenter.getClassInfo());
            startActivity(intent_kt);
        } else if (action == 12) {
            // The service entry needs a network connection. With one, hasService 1 opens the
            // teaching service and any other value only shows a toast.
            if (!NetworkUtils2.isConnected(this)) {
                ToastUtils.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
                return;
            }
            if (presenter.getClassInfo().getHasService() == 1) {
                ServiceEntryHelper.openTeachingService(this, 15855875, presenter.getSkuId(), this, "" + presenter.getClassInfo().getClassScheduleId());
            } else {
                ToastUtils.showToast("暂未开通教务服务");
            }
        } else if (action == 14) {
            //作业
            Intent intent_work = new Intent(this, WorkActivity.class);
            intent_work.putExtra("classBean", presenter.getClassInfo());
            startActivity(intent_work);
        } else if (action == 13) {
            // The tab panel is built once on first use and then reused; onBackPressed hides it
            // when it is showing.
            if (otherPanel == null) {
                otherPanel = new ClassTabPanel(getSupportFragmentManager(), otherShadow, otherLayout, presenter.getClassInfo());
            }
            otherPanel.show();
        } else if (action == 22) {
            UmengEvents.reportClassHomeVideo(AiClassFrameHelper.getInstance().getSkuNameById(presenter.getSkuId()));
            AiClassFrameHelper.getInstance().jumpToVideoList(presenter.getSkuId());
        } else if (action == 21) {
            UmengEvents.reportClassHomeTiku(AiClassFrameHelper.getInstance().getSkuNameById(presenter.getSkuId()));
            AiClassFrameHelper.getInstance().jumpToQbankHome(presenter.getSkuId());
        } else if (action == 23) {
            // Outside the open period only a toast is shown. Inside it, the scheme intent starts
            // only if some activity resolves it; otherwise nothing happens.
            if (!presenter.isInOpenPeriod()) {
                ToastUtils.showToast(getString(R.string.ai_class_communityIsNotOpen));
                return;
            }

            // 跳转社群
            UmengEvents.reportClassHomeComm(AiClassFrameHelper.getInstance().getSkuNameById(presenter.getSkuId()));
            PackageManager pm = getPackageManager();
            Intent intent_community = SchemeHelper.buildSchemeIntent(61573, null);
            intent_community.addCategory(Intent.CATEGORY_DEFAULT);
            // classId and classType are stored as long extras, so the receiving screen must read
            // them with getLongExtra.
            intent_community.putExtra("classId", (long) presenter.getClassId());
            intent_community.putExtra("classType", (long) presenter.getClassInfo().getCourseType());
            intent_community.putExtra("sku", presenter.getSkuId());
            if (!pm.queryIntentActivities(intent_community, 0).isEmpty()) {
                startActivity(intent_community);
            }
        } else if (action == 24) {
            // When the helper shows an unpaid dialog, the textbook screen is skipped. A skuId of 0
            // also skips it, without any message.
            if (AiClassListHelper.showUnpaidDialogIfNeeded(this, presenter.getClassInfo())) {
                return;
            }
            if (presenter.getSkuId() != 0) {
                UmengEvents.reportClassHomeTextbook(AiClassFrameHelper.getInstance().getSkuNameById(presenter.getSkuId()));

                Intent textDownIntent = new Intent(this, TextbookActivity.class);
                textDownIntent.putExtra("skuId", String.valueOf(presenter.getSkuId()));
                textDownIntent.putExtra("classTypeId", String.valueOf(presenter.getClassInfo().getClassTypeId()));
                textDownIntent.putExtra("classId", presenter.getClassId());
                textDownIntent.putExtra("classNo", presenter.getClassInfo().getClassNo());
                textDownIntent.putExtra("coverUrl", "" + presenter.getClassInfo().getClassTypeCoverAppUrl());
                textDownIntent.putExtra("title", "" + presenter.getClassInfo().getClassTypeTitle());
                textDownIntent.putExtra("vipStatus", 1);
                startActivity(textDownIntent);
            }
        } else if (action == 6) {
            // 协议详情
            CourseTcpItem tcp = (CourseTcpItem) item;

            // Agreement types 1 and 2 show a toast and stop when agreementStatus is 3. Type 3
            // opens its list whatever the status, and other types do nothing.
            switch (tcp.getType()) {
                case 1:
                    if (presenter.getClassInfo().getAgreementStatus() == 3) {
                        ToastUtils.showToast("保险协议已失效");
                        return;
                    }
                    WapJumpHelper.openOrderDetailWeb(this, "" + presenter.getClassId(), "" + presenter.getClassInfo().getOrderId(), "" + presenter.getClassStudentId());
                    break;
                case 2:
                    if (presenter.getClassInfo().getAgreementStatus() == 3) {
                        ToastUtils.showToast("课程协议已失效");
                        return;
                    }
                    WapJumpHelper.openOrderRefundWeb(this, "" + presenter.getClassId(), "" + presenter.getClassInfo().getOrderId(), "" + presenter.getClassStudentId());
                    break;
                case 3:
                    WapJumpHelper.openClassTypeList(this, "" + presenter.getClassInfo().getClassTypeId(), "" + presenter.getClassStudentId());
                    break;
                default:
                    break;
            }
        } else if (action == 31) {
            // The record's writeStatus is sent as is, unless the record has no valid userPaperId;
            // then -1 is sent.
            MockExamBean mockExam = presenter.getMockExam();
            MockExamRecordBean record = mockExam.getClassMockExamRecordBean();
            int writeStatus = record.getWriteStatus();
            if (!CommonUtils2.isValidString(record.getUserPaperId())) {
                writeStatus = -1;
            }
            AiClassFrameHelper.toAnswerPage(QbankConstants.CodeConstants.VALUES.getPaperType(),
                    writeStatus,
                    "" + presenter.getMockExam().getPaperId(),
                    record.getUserPaperId(), record.getMockId(),
                    1, presenter.getMockExam().getClassId(), null,
                    "" + AiClassFrameHelper.getInstance().getMenuIdBySkuId(SkuExtKt.getSkuId(AppContext.getApplication())),
                    presenter.getMockExam().getReportTime(), "", 0);
            // Marks the mock section stale so onResume reloads it when the answer page returns.
            needRefreshMock = true;
        } else if (action == 35) {
            needRefreshMock = true;
            Intent mockIntent = SchemeHelper.buildSchemeIntent(61576, null);
            mockIntent.putExtra("classId", presenter.getClassId());
            mockIntent.putExtra("skuId", presenter.getSkuId());
            startActivity(mockIntent);
        } else if (action == 34) {
            // The cached courseware opens only if the stored record's URL equals the encoded
            // pptUrl and downState is 1; while it is downloading a toast is shown. A different URL
            // means new content: the old path goes to CoursewareRecordManager.startUpload and a
            // dialog offers to cache again. With no record, caching starts directly.
            MockExamBean mockExam = presenter.getMockExam();
            TextDownBean textDown = presenter.getTextDown();
            if (textDown != null) {
                if (textDown.getDownUrl().equals(CommonUtils2.encodeUrl(mockExam.getPptUrl()))) {
                    if (textDown.getDownState() == 1) {
                        Intent intentNote = SchemeHelper.buildSchemeIntent(61569, null);
                        intentNote.putExtra("fileName", mockExam.getName());
                        intentNote.putExtra("source", 2);
                        intentNote.putExtra("filePath", textDown.getFilePath());
                        startActivity(intentNote);
                    } else {
                        ToastUtils.showShort("下载中");
                    }
                } else {
                    CoursewareRecordManager.getInstance().startUpload(textDown.getFilePath(), mockExam.getClassId(), mockExam.getId(), mockExam.getName(), mockExam.getName());
                    OneBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                            .setAction("知道了")
                            .setTitle("老师更新了课件内容，需要重新缓存")
                            .setActionListener(new ActivityCallbacks.ClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cacheMockExam(mockExam);
                                }
                            })
                            .show(getSupportFragmentManager(), null);
                }
            } else {
                cacheMockExam(mockExam);
            }
        } else if (action == 61) {
            OneBtTitleDialog.newInstance(true, true, Gravity.CENTER)
                    .setTitle("请到官网申请考试保障服务理赔")
                    .setAction(getString(R.string.str_duia_d_dialog_sure))
                    .show(getSupportFragmentManager(), null);
        } else if (action == 25) {
            // If getType throws, -1 is passed to the ad jump helper instead.
            BannerEntity banner = (BannerEntity) item;

            int bannerType;
            try {
                bannerType = banner.getType();
            } catch (Exception e) {
                e("banner的类型配置异常！");
                bannerType = -1;
            }

            AiClassFrameHelper.getInstance().handleClassAdJump(this, bannerType, banner, "课程首页", false);

            UmengEvents.reportAd("课程首页", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so rootView has been measured before its height is read; updateListHeight also
        // retries by itself while the height is still 0.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateListHeight();
            }
        });

        // Each flag is cleared after one load, so a resume reloads only what an action marked
        // stale.
        if (needRefreshMock) {
            presenter.loadMockExamPack();
            needRefreshMock = false;
        }

        if (needRefreshSku) {
            presenter.loadServiceStatus();
            needRefreshSku = false;
        }

        // The pro-up parameter is requested on each resume until the presenter reports it checked,
        // and never for class type 3.
        if (!presenter.isProUpChecked() && presenter.getClassInfo().getType() != 3) {
            presenter.loadProUpParam();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and removes the handler's pending callbacks, which include
        // scrollToTab's second scroll pass.
        if (presenter != null) {
            presenter.detach();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void cacheMockExam(MockExamBean mockExam) {
        // Gives the mock exam, the class's title, number, cover and type id, and an empty map to
        // CourseDownloadHelper. When caching completes, the presenter reloads the stored download
        // record.
        new CourseDownloadHelper(this).addToCache(mockExam, textDownBeanDao, presenter.getClassInfo().getClassTypeTitle(), presenter.getClassInfo().getClassNo(), presenter.getClassInfo().getClassTypeCoverAppUrl(),
                presenter.getClassInfo().getClassTypeId(), mockExam.getClassId(), new HashMap<>(), TextDownManager.getInstance(), new OnCourseCacheListener() {
            @Override
            public void onComplete() {
                presenter.loadMockTextDown();
            }
        });
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread; refreshSection is
     * synchronized. With no record loaded, the presenter loads it. With a record whose task
     * TextDownManager no longer finds, the record is marked done (downState 1), saved, its file
     * passed to FileXorUtils.xorTransformFile, and the mock row rebuilt with it.
     */
    @Subscribe
    public void onEvent(DownloadEvent event) {
        if (event != null && event.getType() == 0) {
            // 更新本地缓存
            if (presenter.getTextDown() == null) {
                presenter.loadMockTextDown();
            } else {
                TextDownBean textDown = presenter.getTextDown();
                if (TextDownManager.getInstance().findTask(textDown.getFilePath()) == null) {
                    textDown.setDownState(1);
                    textDownBeanDao.update(textDown);
                    FileXorUtils.xorTransformFile(textDown.getFilePath());
                    refreshSection(2, "mock");
                }
            }
        }
    }

    /**
     * Restyles only two anchors. The old one goes back to 15sp, normal weight, cl_806242 and a
     * hidden cursor; the new one becomes 18sp bold cl_13110f with its cursor shown. Passing the
     * current tab changes nothing.
     */
    public void setCurrentTab(int position) {
        if (currentTab != position) {
            switch (currentTab) {
                case 1:
                    anchorText1.setTextColor(ContextCompat.getColor(this, R.color.cl_806242));
                    anchorText1.setTextSize(15);
                    anchorText1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    anchorCursor1.setVisibility(View.GONE);
                    break;
                case 2:
                    anchorText2.setTextColor(ContextCompat.getColor(this, R.color.cl_806242));
                    anchorText2.setTextSize(15);
                    anchorText2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    anchorCursor2.setVisibility(View.GONE);
                    break;
                case 3:
                    anchorText3.setTextColor(ContextCompat.getColor(this, R.color.cl_806242));
                    anchorText3.setTextSize(15);
                    anchorText3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    anchorCursor3.setVisibility(View.GONE);
                    break;
                case 4:
                    anchorText4.setTextColor(ContextCompat.getColor(this, R.color.cl_806242));
                    anchorText4.setTextSize(15);
                    anchorText4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    anchorCursor4.setVisibility(View.GONE);
                    break;
            }

            switch (position) {
                case 1:
                    anchorText1.setTextColor(ContextCompat.getColor(this, R.color.cl_13110f));
                    anchorText1.setTextSize(18);
                    anchorCursor1.setVisibility(View.VISIBLE);
                    anchorText1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case 2:
                    anchorText2.setTextColor(ContextCompat.getColor(this, R.color.cl_13110f));
                    anchorText2.setTextSize(18);
                    anchorCursor2.setVisibility(View.VISIBLE);
                    anchorText2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case 3:
                    anchorText3.setTextColor(ContextCompat.getColor(this, R.color.cl_13110f));
                    anchorText3.setTextSize(18);
                    anchorCursor3.setVisibility(View.VISIBLE);
                    anchorText3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
                case 4:
                    anchorText4.setTextColor(ContextCompat.getColor(this, R.color.cl_13110f));
                    anchorText4.setTextSize(18);
                    anchorCursor4.setVisibility(View.VISIBLE);
                    anchorText4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;
            }

            currentTab = position;
        }
    }

    /**
     * Each view gets the same blend from colorPrimary at 0 to colorBackground at 1; for example,
     * 0.5 gives the per-channel midpoint. ImmersionBar is set up again on every offset change so
     * the status bar follows the title bar.
     */
    public void applyScrollFraction(float fraction) {
        titleBar.setBackgroundColor((int) new ArgbEvaluator().evaluate(fraction, colorPrimary, colorBackground));
        titleBg.setBackgroundColor((int) new ArgbEvaluator().evaluate(fraction, colorPrimary, colorBackground));
        titleLeftBg.setBgColor((int) new ArgbEvaluator().evaluate(fraction, colorPrimary, colorBackground));

        ImmersionBar.with(this)
                .statusBarDarkFont(true, .2f)
                .statusBarColorInt((int) new ArgbEvaluator().evaluate(fraction, colorPrimary, colorBackground))
                .init();
    }

    // 下拉偏移量
    private void applyTitleOffset(float offset) {
        // Slides the class name up by up to 30dp: offset 0.5 moves it 15dp. A zero-length
        // AnimatorSet applies the translation at once, the text color blends from colorTitleAccent
        // to colorPrimary, and the back icon animation follows the same offset.
        float translationY = -CommonUtils2.dp2px(30f * offset);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(titleName, PropertyValuesHolder.ofFloat("translationY", translationY));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(0);
        animatorSet.start();

        titleName.setTextColor((int) new ArgbEvaluator().evaluate(offset, colorTitleAccent, colorPrimary));

        backIconAnim.setPercent(offset);
    }

    private void initAnimators() {
        // titleNumAnim hides the class number. titleTipAnim hides the tip text and icon and
        // shrinks the left background to zero scale, placed below titleBg at the parent's left.
        // backIconAnim sets both back icons from one percent.
        titleNumAnim = new ExpectAnim()
                .expect(titleNum)
                .toBe(
                        Expectations.invisible()
                ).toAnimation();

        titleTipAnim = new ExpectAnim()
                .expect(titleTipText).
                        toBe(
                                Expectations.invisible()
                        )
                .expect(titleTipIcon)
                .toBe(
                        Expectations.invisible()
                )
                .expect(titleLeftBg)
                .toBe(Expectations.scale(0f, 0f))
                .toBe(Expectations.belowOf(titleBg))
                .toBe(Expectations.leftOfParent())
                .toAnimation();

        backIconAnim = new ExpectAnim()
                .expect(backWhiteIcon).toBe(Expectations.visible(), Expectations.invisible())
                .expect(backBlackIcon).toBe(Expectations.invisible(), Expectations.visible())
                .expect(backBlackIcon).toBe(Expectations.invisible(), Expectations.visible())
                .toAnimation();
    }

    /**
     * Sizes the list to rootView's height minus a 90dp title area. For example, a 2000px root at
     * 3x density gives 2000 - 270 = 1730px. Until rootView reports a positive height it retries
     * every 300ms. contentHeight keeps the full root height for the panel animations.
     */
    private void updateListHeight() {
        if (mRecyclerView != null) {
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();

            if (rootView == null || rootView.getMeasuredHeight() <= 0) {
                BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300, null, new ActivityCallbacks.DelayListener() {
                    @Override
                    public void onDelay(Long delay) {
                        updateListHeight();
                    }
                });
                return;
            }

            int titleHeight = DensityUtil2.dp2px(this, 90);
            params.height = rootView.getMeasuredHeight() - titleHeight;
            contentHeight = rootView.getMeasuredHeight();
            mRecyclerView.setLayoutParams(params);
        }
    }

    @Override
    protected void initImmersionBar() {
        // The first status bar color matches colorPrimary with light icons; applyScrollFraction
        // changes it on every bar offset after that.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.cl_13110f)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)
                .init();
    }

    // 公告的dialog
    private NoticeDialog noticeDialog;
    /**
     * Id of the last notice, read by the content click and by reportLearning.
     */
    private int noticeId;

    @Override
    public void showNotice(NoticeBean notice) {
        // The dialog is built here but shown only through tryShowNotice, which waits for the
        // dialog slot. Closing it frees the slot, clears the field and calls presenter.onStart.
        // The username is empty when the notice has no user or a blank name.
        noticeDialog = NoticeDialog.newInstance(false, false, Gravity.CENTER);
        String username = notice.getUser() != null && CommonUtils2.isValidString(notice.getUser().getUsername()) ? notice.getUser().getUsername() : "";
        noticeId = notice.getId();
        noticeDialog.setCloseListener(new ActivityCallbacks.ClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                canShowDialog = true;
                noticeDialog = null;
                presenter.onStart();
            }
        }).setContent(notice.getNotice())
                .setSecondInfo(username, DateUtils2.formatMillisWithPattern(notice.getCreateTime(), "yyyy-MM-dd HH:mm:ss"), "")
                .setTitle("班级公告")
                .setContentListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        WapJumpHelper.openNoticeInfo(CourseHomeActivity.this, "" + noticeId, "" + UserSession.getUserId(), String.valueOf(presenter.getClassId()));
                    }
                });
        tryShowNotice();
    }

    private void tryShowNotice() {
        // Polls once a second until the slot is free and a notice dialog exists. When it shows the
        // dialog, it takes the slot and calls reportLearning with the user id cast to int, the
        // notice id and the class id.
        if (canShowDialog && noticeDialog != null) {
            noticeDialog.show(getSupportFragmentManager(), "");
            canShowDialog = false;
            presenter.reportLearning((int) UserSession.getUserId(), noticeId, presenter.getClassId());
        } else {
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1, null, new ActivityCallbacks.DelayListener() {
                @Override
                public void onDelay(Long delay) {
                    tryShowNotice();
                }
            });
        }
    }


    @Override
    public void showChangeSubmitted() {
        // The submitted dialogs for change, dropout and restudy have an empty body and a single
        // acknowledge action that only closes them.
        RebuildCourseDialog.newInstance(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getResString(R.string.ai_class_know))
                .setContent("")
                .setTitle(CommonUtils2.getResString(R.string.ai_class_switchclass_commit))
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void showChangeRejected() {
        // 转班详情
        RebuildCourseDialog.newInstance(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getResString(R.string.ai_class_reapply))
                .setContent(presenter.getServiceStatus().getClassStudentChangeView())
                .setTitle(CommonUtils2.getResString(R.string.ai_class_switchclass_notpass))
                .setActionListener(new RebuildCourseDialog.OnActionListener() {
                    @Override
                    public void onActionClick(View v) {
                        applyReapply();
                    }
                })
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void showDropoutSubmitted() {
        RebuildCourseDialog.newInstance(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getResString(R.string.ai_class_know))
                .setContent("")
                .setTitle(CommonUtils2.getResString(R.string.ai_class_dropout_commit))
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void showUnboundPanel() {
        // Opens the unbound panel once per needsTeacherAnim grant, retrying every second while
        // another dialog holds the slot. When the grant is already used up, the call does nothing.
        if (needsTeacherAnim) {
            if (canShowDialog) {
                animateUnbindPanel(true, null);
            } else {
                BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1, null, new ActivityCallbacks.DelayListener() {
                    @Override
                    public void onDelay(Long delay) {
                        showUnboundPanel();
                    }
                });
            }
        }
    }

    @Override
    public void showBoundPanel() {
        // 微信号已绑定
        if (canShowDialog) {
            animateBindPanel(true);
        } else {
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1, null, new ActivityCallbacks.DelayListener() {
                @Override
                public void onDelay(Long delay) {
                    showBoundPanel();
                }
            });
        }
    }

    @Override
    public void addPrivilegeItem() {
        // Puts a PrivilegeItem at the front of the service list unless its first item already has
        // key exclusive_privilege, then refreshes the service row on the next frame. The list must
        // not be empty, since get(0) runs first.
        int index = getServiceIndex();
        ServiceItem firstItem = ((List<ServiceItem>) sectionItems.get(index)).get(0);
        if (!"exclusive_privilege".equals(firstItem.getKey())) {
            addedPrivilegeItem = true;
            ((List<ServiceItem>) sectionItems.get(index)).add(0, new PrivilegeItem());
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshSection(1, "service");
                }
            });
        }
    }

    @Override
    public void showDropoutRejected() {
        RebuildCourseDialog.newInstance(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getResString(R.string.ai_class_reapply))
                .setContent(presenter.getServiceStatus().getClassDropOutView())
                .setTitle(CommonUtils2.getResString(R.string.ai_class_dropout_notpass))
                .setActionListener(new RebuildCourseDialog.OnActionListener() {
                    @Override
                    public void onActionClick(View v) {
                        applyDropout();
                    }
                })
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void showRestudySubmitted() {
        RebuildCourseDialog.newInstance(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getResString(R.string.ai_class_know))
                .setContent("")
                .setTitle(CommonUtils2.getResString(R.string.ai_class_restudy_commit))
                .show(getSupportFragmentManager(), null);

    }

    @Override
    public void showRestudyRejected() {
        RebuildCourseDialog.newInstance(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getResString(R.string.ai_class_reapply))
                .setContent(presenter.getServiceStatus().getClassRebuildView())
                .setTitle(CommonUtils2.getResString(R.string.ai_class_restudy_notpass))
                .setActionListener(new RebuildCourseDialog.OnActionListener() {
                    @Override
                    public void onActionClick(View v) {
                        applyRestudy();
                    }
                })
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void showRestudyPassed() {
        // The pay action opens the order page with the rebuild order id and finishes this screen.
        // The service event can also call this method directly.
        RebuildCourseDialog.newInstance(true, false, Gravity.CENTER)
                .setAction(CommonUtils2.getResString(R.string.ai_class_pay))
                .setContent("支付后即可加入" + presenter.getServiceStatus().getNewClassNo() + "班级中学习。")
                .setTitle(CommonUtils2.getResString(R.string.ai_class_restudy_pass))
                .setActionListener(new RebuildCourseDialog.OnActionListener() {
                    @Override
                    public void onActionClick(View v) {
                        WapJumpHelper.openOrderPage(CourseHomeActivity.this, "3", String.valueOf(presenter.getServiceStatus().getClassRebuildOrderId()));
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), null);
    }

    private void applyDropout() {
        // Each apply* method marks service status stale so onResume reloads it after the web form,
        // reports the click, and opens the study page with its own type: 3 here, 1 for reapply and
        // 2 for restudy.
        needRefreshSku = true;
        UmengEvents.reportStopClassClick();
        WapJumpHelper.openStudyPageByType(CourseHomeActivity.this, 3, presenter.getClassId(), presenter.getClassStudentId());
    }

    private void applyReapply() {
        needRefreshSku = true;
        UmengEvents.reportChangeClassClick();
        WapJumpHelper.openStudyPageByType(CourseHomeActivity.this, 1, presenter.getClassId(), presenter.getClassStudentId());
    }

    private void applyRestudy() {
        needRefreshSku = true;
        UmengEvents.reportRebuildClick();
        WapJumpHelper.openStudyPageByType(CourseHomeActivity.this, 2, presenter.getClassId(), presenter.getClassStudentId());
    }

    /**
     * Service list position: 3 normally, 4 when a MockExamItem sits at index 2. Agreement rows are
     * appended after it, so they never move it.
     */
    private int getServiceIndex() {
        // 服务
        return sectionItems.get(2) instanceof MockExamItem ? 4 : 3;
    }

    private void setWxBdcVisible(boolean visible) {
        // Shows or hides the floating button and builds the show and hide animators once, on the
        // first visible call. A later visible call with a captured start X resets the button to
        // full alpha at that X.
        wxBdcVisible = visible;
        // 复位动画
        if (wxBdcVisible && wxBdcStartX != 0) {
            wxBdcView.setAlpha(1f);
            wxBdcView.setX(wxBdcStartX);
            wxBdcOnScreen = true;
        }
        if (wxBdcVisible) {
            wxBdcOnScreen = true;
            wxBdcView.setVisibility(View.VISIBLE);
            if (showWxBdcAnim == null) {
                // The endpoints use wxBdcStartX at creation time. When that is still 0 and the
                // offset is 150px, show goes from 150 to 0 and hide from 0 to 150.
                showWxBdcAnim = ObjectAnimator.ofFloat(wxBdcView, "translationX", wxBdcOffset + wxBdcStartX, wxBdcStartX);
                showWxBdcAnim.setDuration(300);
                showWxBdcAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        wxBdcAnimIdle = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        wxBdcOnScreen = true;
                        wxBdcAnimIdle = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            if (hideWxBdcAnim == null) {
                hideWxBdcAnim = ObjectAnimator.ofFloat(wxBdcView, "translationX", wxBdcStartX, wxBdcStartX + wxBdcOffset);
                hideWxBdcAnim.setDuration(300);
                hideWxBdcAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        wxBdcAnimIdle = false;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The hidden button keeps 0.8 alpha; the scroll listener sets it back to 1
                        // before sliding it in.
                        wxBdcView.setAlpha(0.8f);
                        wxBdcOnScreen = false;
                        wxBdcAnimIdle = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } else {
            wxBdcView.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAgreements() {
        // Adds the agreement section only for a non-empty list. refreshSection("tcp") appends it
        // and also shows the fourth anchor.
        if (CommonUtils2.isListNotEmpty(presenter.getAgreementList())) {
            refreshSection(1, "tcp");
        }
    }

    @Override
    public void refreshServices() {
        // Replaces the service list at its index with the list from getCourseItems. A
        // PrivilegeItem is added again if one was added before, and the change item is marked
        // pro-up when the presenter reports it, so state set by the panels survives a reload.
        if (CommonUtils2.isListNotEmpty(presenter.getCourseItems())) {
            int index = getServiceIndex();
            sectionItems.remove(index);

            List<ServiceItem> newItems = presenter.getCourseItems();
            if (addedPrivilegeItem) {
                if (!"exclusive_privilege".equals(newItems.get(0).getKey())) {
                    newItems.add(0, new PrivilegeItem());
                }
            }

            boolean hasProUp = presenter.hasProUp();
            if (hasProUp) {
                ServiceItem proItem = null;
                for (ServiceItem item : newItems) {
                    if ("change".equals(item.getKey())) {
                        proItem = item;
                        break;
                    }
                }
                if (proItem != null) {
                    ((ClassChangeItem) proItem).setProUp(hasProUp);
                }
            }

            sectionItems.add(index, newItems);
            refreshSection(1, "service");
        }
    }

    @Override
    public void refreshMockExam() {
        // With a mock exam, action 1 inserts or replaces the row at index 2; without one, action 3
        // removes any existing mock row. Either way the service index switches between 3 and 4.
        if (presenter.getMockExam() != null) {
            refreshSection(1, "mock");
        } else {
            refreshSection(3, "mock");
        }
    }

    @Override
    public void refreshTextDown() {
        // Action 2 only rebuilds an existing mock row with the download record; it never inserts
        // one.
        if (presenter.getTextDown() != null) {
            refreshSection(2, "mock");
        }
    }

    // >>>>>>>>>>>动画<<<<<<<<<<<<<
    private void animateUnbindPanel(boolean main, Animator.AnimatorListener listener) {
        // When main is true, the unbind overlay grows out from near the service row; when false,
        // it shrinks back toward that row and then runs listener. First, the service row is
        // scrolled into view if it is not laid out or its top plus 92dp passes contentHeight.
        int position = getServiceIndex();
        CourseHomeAdapter.ViewHolder itemHolder = (CourseHomeAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        int[] location = new int[2];
        if (itemHolder == null || itemHolder.itemView == null) {
            collapseAppBar();
            mRecyclerView.scrollToPosition(position);
        } else {
            itemHolder.itemView.getLocationOnScreen(location);
            if (location[1] + CommonUtils2.dp2px(92) > contentHeight) {
                collapseAppBar();
                mRecyclerView.scrollToPosition(position);
            }
        }

        // The privilege item is inserted at the front only once. addedPrivilegeItem records this
        // so refreshServices can add it again when the presenter replaces the list.
        if (main && !"exclusive_privilege".equals(((List<ServiceItem>) sectionItems.get(position)).get(0).getKey())) {
            addedPrivilegeItem = true;
            ((List<ServiceItem>) sectionItems.get(position)).add(0, new PrivilegeItem());
        }
        refreshSection(1, "service");

        // Height used for the geometry: contentHeight once measured, otherwise screen height minus
        // status bar.
        int utilHeight = CommonUtils2.getScreenHeight() - CommonUtils2.getStatusBarHeight(this);
        if (contentHeight > 0) {
            utilHeight = contentHeight;
        }
        // itemTop defaults to 92dp above the bottom of that height, or is the row's screen top
        // when the row is laid out. For example, with 1800px and 92dp = 276px at 3x density, it is
        // 1524.
        int itemTop = utilHeight - CommonUtils2.dp2px(92);
        if (itemHolder != null && itemHolder.itemView != null) {
            itemHolder.itemView.getLocationOnScreen(location);
            itemTop = location[1];
        }

        if (main && needsTeacherAnim) {
            List<TeacherInfoBean> teacherInfo = presenter.getClassInfo().getTeacherInfo();
            if (CommonUtils2.isListNotEmpty(teacherInfo)) {
                ImageLoader.setImageSource(unbindFace, UrlUtils.buildUrl(teacherInfo.get(0).getTeacherPicUrl()));
            }
            unbindLayout.setVisibility(View.VISIBLE);
            replaceVxDialog.setVisibility(View.VISIBLE);

            // A zero-length set puts the panel at 10% scale, moved 68dp minus half the screen
            // width on X. On Y it moves half the height minus the distance from row top plus 46dp
            // to the bottom. With 1800px, itemTop 1524 and 46dp = 138px, that is 900 - 138 = 762.
            // The 500ms set then brings it back to its layout position at full size.
            ObjectAnimator lastAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    unbindLayout,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68) - CommonUtils2.getScreenWidth() / 2f),
                    PropertyValuesHolder.ofFloat("translationY", utilHeight / 2f - (utilHeight - CommonUtils2.dp2px(46) - itemTop)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f)
            );

            AnimatorSet lastSet = new AnimatorSet();
            lastSet.play(lastAnimator);
            lastSet.setDuration(0);
            lastSet.start();

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    unbindLayout,
                    PropertyValuesHolder.ofFloat("translationX", 0f),
                    PropertyValuesHolder.ofFloat("translationY", 0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f)
            );

            AnimatorSet set = new AnimatorSet();
            set.play(animator);
            set.setDuration(500);
            set.start();

            // The overlay now holds the single dialog slot. needsTeacherAnim stops showUnboundPanel from
            // opening this panel a second time.
            canShowDialog = false;
            needsTeacherAnim = false;
        } else {
            // Closing animates to the same reduced pose the opening started from, so the panel
            // shrinks back to the service row.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    unbindLayout,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68) - CommonUtils2.getScreenWidth() / 2f),
                    PropertyValuesHolder.ofFloat("translationY", utilHeight / 2f - (utilHeight - CommonUtils2.dp2px(46) - itemTop)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f)
            );

            AnimatorSet set = new AnimatorSet();
            set.play(animator);
            set.setDuration(500);
            set.addListener(listener);
            set.start();

        }

    }

    /**
     * Uses the same geometry as the unbind panel for the bound overlay. When main is true, it also
     * marks the change item pro-up if the presenter reports it and adds the PrivilegeItem. It does
     * not touch needsTeacherAnim, and its closing listener frees the slot.
     */
    private void animateBindPanel(boolean main) {
        int position = getServiceIndex();
        CourseHomeAdapter.ViewHolder itemHolder = (CourseHomeAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        int[] location = new int[2];
        if (itemHolder == null || itemHolder.itemView == null) {
            collapseAppBar();
            mRecyclerView.scrollToPosition(position);
        } else {
            itemHolder.itemView.getLocationOnScreen(location);
            if (location[1] + CommonUtils2.dp2px(92) > contentHeight) {
                collapseAppBar();
                mRecyclerView.scrollToPosition(position);
            }
        }
        if (main) {
            boolean hasProUp = presenter.hasProUp();
            if (hasProUp) {
                List<ServiceItem> items = (List<ServiceItem>) sectionItems.get(position);
                ServiceItem proItem = null;
                for (ServiceItem item : items) {
                    if ("change".equals(item.getKey())) {
                        proItem = item;
                        break;
                    }
                }
                if (proItem != null) {
                    ((ClassChangeItem) proItem).setProUp(hasProUp);
                }
            }
            if (!"exclusive_privilege".equals(((List<ServiceItem>) sectionItems.get(position)).get(0).getKey())) {
                addedPrivilegeItem = true;
                ((List<ServiceItem>) sectionItems.get(position)).add(0, new PrivilegeItem());
            }
        }
        refreshSection(1, "service");

        int utilHeight = CommonUtils2.getScreenHeight() - CommonUtils2.getStatusBarHeight(this);
        if (contentHeight > 0) {
            utilHeight = contentHeight;
        }
        int itemTop = utilHeight - CommonUtils2.dp2px(92);
        if (itemHolder != null && itemHolder.itemView != null) {
            itemHolder.itemView.getLocationOnScreen(location);
            itemTop = location[1];
        }

        if (main) {
            List<TeacherInfoBean> teacherInfo = presenter.getClassInfo().getTeacherInfo();
            if (CommonUtils2.isListNotEmpty(teacherInfo)) {
                ImageLoader.setImageSource(bindFace, UrlUtils.buildUrl(teacherInfo.get(0).getTeacherPicUrl()));
            }
            wxBindLayout.setVisibility(View.VISIBLE);
            replaceVxDialog.setVisibility(View.VISIBLE);

            ObjectAnimator lastAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    wxBindLayout,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68) - CommonUtils2.getScreenWidth() / 2f),
                    PropertyValuesHolder.ofFloat("translationY", utilHeight / 2f - (utilHeight - CommonUtils2.dp2px(46) - itemTop)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f)
            );

            AnimatorSet lastSet = new AnimatorSet();
            lastSet.play(lastAnimator);
            lastSet.setDuration(0);
            lastSet.start();

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    wxBindLayout,
                    PropertyValuesHolder.ofFloat("translationX", 0f),
                    PropertyValuesHolder.ofFloat("translationY", 0f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f)
            );

            AnimatorSet set = new AnimatorSet();
            set.play(animator);
            set.setDuration(500);
            set.start();

            canShowDialog = false;
        } else {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                    wxBindLayout,
                    PropertyValuesHolder.ofFloat("translationX", CommonUtils2.dp2px(68) - CommonUtils2.getScreenWidth() / 2f),
                    PropertyValuesHolder.ofFloat("translationY", utilHeight / 2f - (utilHeight - CommonUtils2.dp2px(46) - itemTop)),
                    PropertyValuesHolder.ofFloat("scaleY", 0.1f),
                    PropertyValuesHolder.ofFloat("scaleX", 0.1f)
            );

            AnimatorSet set = new AnimatorSet();
            set.play(animator);
            set.setDuration(500);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    wxBindLayout.setVisibility(View.GONE);
                    replaceVxDialog.setVisibility(View.GONE);
                    canShowDialog = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();

        }

    }

    @Override
    public void refreshBanners() {
        // Empty banner lists are ignored, so the banner holder at row 1 keeps its previous
        // banners.
        if (CommonUtils2.isListNotEmpty(presenter.getBanners())) {
            refreshSection(1, "banner");
        }
    }

    @Override
    public void showValidityTip() {
        // Only guaType 2 with a non-zero deadline shows the tip icon and makes the tip clickable,
        // which opens the expiry dialog. The text is rebuilt either way.
        if (presenter.getClassShortInfo().getGuaType() == 2 && presenter.getClassShortInfo().getDeadLine() != 0) {
            titleTipIcon.setVisibility(View.VISIBLE);
            BindingClickHelper.bindClickDefault(titleTipText, this);
            BindingClickHelper.bindClickDefault(titleTipIcon, this);
        }
        titleTipText.setText(presenter.buildValidityText());
    }

    @Override
    public void markChangeProUp() {
        // 展示转班文本
        int position = getServiceIndex();
        // Marks the first "change" item as pro-up, then refreshes the service row on the next
        // frame; with no change item, only the refresh happens.
        List<ServiceItem> items = (List<ServiceItem>) sectionItems.get(position);
        for (ServiceItem item : items) {
            if ("change".equals(item.getKey())) {
                ((ClassChangeItem) item).setProUp(true);
                break;
            }
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshSection(1, "service");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes the tab panel. While the WeChat overlay is shown, back is swallowed,
        // so only its own buttons close it.
        if (otherPanel != null && otherPanel.isShowing()) {
            otherPanel.hide();
        } else if (replaceVxDialog == null || !replaceVxDialog.isShown()) {
            super.onBackPressed();
        }
    }

    private void showCloseExclusiveDialog() {
        // Cancel only closes the dialog. Confirm calls presenter.closeClass and then closes it.
        final TwoBtContentDialog dialog = TwoBtContentDialog.newInstance(true, false, Gravity.CENTER);
        dialog.setLeftText("取消")
                .setRightText("确认关闭")
                .setContent("关班后学习权限永久关闭")
                .setRightColor(R.color.cl_e1bb69)
                .setLeftListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                })
                .setRightListener(new ActivityCallbacks.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.closeClass();
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Built once and reused; the back key can cancel it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showSubscribing() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
            progressDialog.setBackCancelable(true);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideSubscribing() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void closeScreen() {
        finish();
    }

    private void openClassGroup() {
        // This network check uses the tool_core NetworkUtils2, a different class from the
        // NetworkUtils2 imported at the top.
        if (!com.evdanix.tool_core.utils.NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast("网络连接异常，请检查您的网络");
            return;
        }
        WapJumpHelper.openChapterWeb(this, String.valueOf(presenter.getClassInfo().getClassTypeId()), String.valueOf(presenter.getClassId()), String.valueOf(presenter.getSkuId()));
    }

    private void openQueryResult() {
        // Builds the page URL through WapJumpUtils.getWapUrl from a WapLoginFree that carries the
        // sku and app type, then opens it in QueryResultWebActivity along with the sku.
        WapLoginFree login = new WapLoginFree();
        login.setSku("" + presenter.getSkuId());
        login.setAppType(PayCreater.getInstance().appType);
        String url = WapJumpUtils.getWapUrl("58", login);

        Intent intent = new Intent(this, QueryResultWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("skuId", presenter.getSkuId());
        startActivity(intent);
    }

    private void openMessageCenter() {
        startActivity(SchemeHelper.buildSchemeIntent(61571, null));
    }

    private void openStudyRecord() {
        if (NetworkUtils2.isConnected(CourseHomeActivity.this)) {
            WapJumpHelper.openVersionCheckWeb(this, "" + presenter.getClassId());
        } else {
            ToastUtils.showShort("网络连接异常，请检查您的网络");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyServiceEvent event) {
        // Delivered on the main thread. When offline, every action only shows a toast. Each code
        // maps to one apply* method, dialog or page below, and unknown codes are ignored.
        if (!NetworkUtils2.isConnected(this)) {
            ToastUtils.showToast(getString(R.string.ai_str_duia_d_net_error_tip));
            return;
        }
        switch (event.action) {
            case 6684688:
                applyDropout();
                break;
            case 6684704:
                applyRestudy();
                break;
            case 6684705:
                showRestudyPassed();
                break;
            case 6684720:
                applyReapply();
                break;
            case 6684736:
                showCloseExclusiveDialog();
                break;
            case 6684752:
                openClassGroup();
                break;
            case 6684784:
                openStudyRecord();
                break;
            case 6684816:
                openMessageCenter();
                break;
            case 6684928:
                openQueryResult();
                break;
            case 6684944:
                AiClassFrameHelper.getInstance().jumpIntegralHomeAction();
                break;
            case 6684960:
                // With isSpecialOpen, the bound panel opens. Otherwise the unbound panel's
                // once-only grant is renewed, so it can open again.
                if (presenter.isSpecialOpen()) {
                    showBoundPanel();
                } else {
                    needsTeacherAnim = true;
                    showUnboundPanel();
                }
                break;
            default:
                break;
        }

    }

    /**
     * All row edits in sectionItems go through here, synchronized on the activity. key picks the
     * section and action picks the mock variant; with an empty sectionItems nothing happens.
     */
    private synchronized void refreshSection(int action, String key) {
        if (!CommonUtils2.isListNotEmpty(sectionItems)) {
            return;
        }

        switch (key) {
            case "tcp":
                // 增加班级协议
                int section = sectionItems.size();
                // Agreements are appended at the end. For example, with 4 rows the title goes to 4
                // and the list to 5, and notifyItemRangeInserted(4, 2) reports both.
                sectionItems.add(new CourseTitleHolder("协议"));
                sectionItems.add(presenter.getAgreementList());
                adapter.notifyItemRangeInserted(section, 2);
                anchorText4.setVisibility(View.VISIBLE);
                break;
            case "banner":
                ((BannerListHolder) sectionItems.get(1)).setBanners(presenter.getBanners());
                adapter.notifyItemChanged(1);
                break;
            case "mock":
                // 更新模拟考试
                boolean containsMock = sectionItems.get(2) instanceof MockExamItem;
                // Action 1 replaces a mock row or inserts a new one at 2; insertion shifts every
                // later row down by one. Action 2 only rebuilds an existing row with the download
                // record, and action 3 removes it.
                switch (action) {
                    case 1:
                        if (containsMock) {
                            sectionItems.remove(2);
                            sectionItems.add(2, new MockExamItem(presenter.getMockExam(), presenter.isHasMultipleMockExams()));
                            adapter.notifyItemChanged(2);
                        } else {
                            sectionItems.add(2, new MockExamItem(presenter.getMockExam(), presenter.isHasMultipleMockExams()));
                            adapter.notifyItemRangeChanged(2, sectionItems.size() + 1);
                        }
                        break;
                    case 2:
                        if (containsMock) {
                            sectionItems.remove(2);
                            sectionItems.add(2, new MockExamItem(presenter.getMockExam(), presenter.getTextDown(), presenter.isHasMultipleMockExams()));
                            adapter.notifyItemChanged(2);
                        }
                        break;
                    case 3:
                        if (containsMock) {
                            sectionItems.remove(2);
                            adapter.notifyItemRemoved(2);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "service":
                // 刷新服务项目
                int position = getServiceIndex();
                // The service row is changed in place, so the adapter rebinds the current list at
                // getServiceIndex.
                adapter.notifyItemChanged(position);
                break;
            default:
                break;
        }

    }

    /**
     * This uses two passes. The first scroll starts now. After 150ms, if the placeholder header is
     * missing or still has height and the target is past row 1, the layout state is applied.
     * Another 150ms later the list scrolls again to correct for the changed height. isScrolling is
     * cleared 200ms after that, or at the 150ms check when the layout state is not applied.
     */
    public void scrollToTab(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position, CourseHomeAdapter.LayoutState state) {
        // The first pass starts the scroll right away, before the layout state changes the row
        // heights.
        smoothScrollToItem(layoutManager, recyclerView, position);
        // Saved now so the delayed check sees whether the placeholder existed when the scroll
        // began.
        headerMissing = adapter.getPlaceholderView() == null;
        // Removes the tap's pending runnable if it is still queued; when scrollToTab is called
        // from inside that runnable, it has already run.
        if (pendingScrollTask != null) {
            mRecyclerView.removeCallbacks(pendingScrollTask);
        }
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With position 1 and an existing placeholder, no second pass runs, so isScrolling
                // is cleared at once.
                if (headerMissing || (position > 1 && adapter.getPlaceholderView().getHeight() > 0)) {
                    adapter.setLayoutState(state);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothScrollToItem(layoutManager, recyclerView, position);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isScrolling = false;
                                }
                            }, 200);
                        }
                    }, 150);
                } else {
                    isScrolling = false;
                }
                mRecyclerView.removeCallbacks(this);
            }
        }, 150);
    }

    /**
     * Targets at or above the first visible row, or below the last, use smoothScrollToPosition. A
     * visible target is scrolled by its child's top so it lands at the top of the list: first
     * visible 2 and target 4 read child 2. Exceptions, such as a missing child, are only logged.
     */
    void smoothScrollToItem(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        try {
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (position <= firstItem) {
                recyclerView.smoothScrollToPosition(position);
            } else if (position <= lastItem) {
                int top = recyclerView.getChildAt(position - firstItem).getTop();
                recyclerView.smoothScrollBy(0, top);
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
