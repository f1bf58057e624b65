/*
 * Runs the home screen: a bottom TabLayout whose tabs the presenter builds and switches, and a
 * left drawer listing SKUs that the presenter fills through showBigMainList. initViews wires the
 * views, binds the presenter, registers with EventBus and reads the injected intent extras. Most
 * later behaviour arrives as EventBus events that switch tabs or SKUs, show a course notice or
 * open the drawer. onResume refreshes tab state, may show a coupon dialog and may show a
 * notification-permission dialog. The coupon, permission and notice flows share state kept in
 * SsxPreferences and in the noticeParam field.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.calendar.SpHelper;
import com.android.duia.courses.model.BroadCastEvent;
import com.evdanix.config.AppConfig;
import com.evdanix.common.CommonUtils2;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.newuserwelfare.bean.OnClickNewUserWelfareEvent;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.adapters.NavigatorSkuAdapter;
import com.evdanix.ssx.app_ssx.helper.RobotChatManager;
import com.evdanix.ssx.app_ssx.ui.SSXFollowWXActivity;
import com.evdanix.ssx.app_ssx.ui.dialog.FreeCouponDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.NoticePermissionDialog;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXUserInfoVM;
import com.evdanix.ssx.lib_common.CommonConfig;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.android.duia.courses.model.PublicClassBean;
import com.evdanix.ssx.lib_common.ssx.holder.BigMainEvent;
import com.evdanix.ssx.lib_common.ssx.holder.ImageHolder;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.ssx.holder.ListHolder;
import com.evdanix.ssx.lib_common.ssx.holder.NamePair;
import com.evdanix.ssx.lib_common.ssx.holder.OptionHolder;
import com.evdanix.ssx.lib_common.ssx.holder.RangeHolder;
import com.evdanix.ssx.lib_common.ssx.holder.ScheduleSlot;
import com.evdanix.ssx.lib_common.ssx.holder.SkuOfflineEvent;
import com.evdanix.ssx.lib_common.ssx.holder.SwitchTabEvent;
import com.evdanix.ssx.lib_common.ssx.holder.ValueHolder;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.ssx.lib_common.utils.DateUtils2;
import com.evdanix.ssx.lib_common.utils.DensityUtils;
import com.evdanix.ssx.lib_common.utils.PermissionUtils;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.storage.LoginAppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pay.webview.PayWebCallback;

/**
 * 首页
 */
@Route(path = "/ssx/main/SSXMainNewActivity")
public class SSXMainActivity extends BaseActivity implements View.OnClickListener,
        NavigatorSkuAdapter.OnSkuSelectedListener,
        MainContract.DataCallback,
        TabLayout.OnTabSelectedListener,
        DrawerLayout.DrawerListener {

    /**
     * Static, so it survives activity recreation within the process; with the check in initViews,
     * the login prompt for entryType 1 opens at most once per process.
     */
    private static boolean registerPromptShown;
    /**
     * Filled from the intent by ARouter inject; 1 asks initViews to open the register/login flow,
     * after which it is reset to 0.
     */
    @Autowired(name = "extra_entry_type")
    public int entryType;
    /**
     * Filled from the intent by ARouter inject; 1 and 2 choose which tab is shown on creation or
     * on a new intent, and other values keep the default tab.
     */
    @Autowired(name = "extra_select_index")
    public int selectIndex;
    MainContract.MainView presenter;
    SSXUserInfoVM userInfoVM;
    SSXHomeVM homeVM;
    DrawerLayout drawerLayout;// 侧边栏
    RecyclerView navigatorRecycler;
    NavigatorSkuAdapter navigatorAdapter;
    public TabLayout tabLayout;
    TextView praiseTextView;// 去赞赏
    TextView wxTextView;// 公众号
    TextView noticeTextView;// 上课提醒
    RelativeLayout tabContentLayout;
    /**
     * Time of the last back press that only showed the exit toast; onBackPressed compares it with
     * now.
     */
    long lastBackPressTime;

    /**
     * Holds the first name of the last NamePair notice. onTabSelected stores it as a seen notice
     * and, when it is non-empty, parses the int after its first "&".
     */
    private String noticeParam = "";


    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_main_activity;
    }

    /**
     * The order matters: inject must run before entryType and selectIndex are read below, and the
     * presenter must be bound before tabs are set up or selected.
     */
    @Override
    public void initViews() {
        // Sets a 3 s check interval on PuwManager.
        PuwManager.getInstance().setCheckInterval(3 * 1000L);
        ARouter.getInstance().inject(this);
        AppInitManager.getInstance().initNetworkAndRx(SSXMainActivity.this, getApplication());
        AppInitManager.getInstance().initVideoDownload(getApplication());
        NavigationView sildingMenu = findViewById(AppResources.Ids.nv_home_switch_sku);
        wxTextView = sildingMenu.findViewById(AppResources.Ids.tv_slindingmenu_wx);
        navigatorRecycler = sildingMenu.findViewById(AppResources.Ids.rv_ssx_home_navi);
        navigatorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        praiseTextView = sildingMenu.findViewById(AppResources.Ids.tv_slindingmenu_zan);
        setStatusBarColor(AppResources.ColorIds.transparent);
        tabLayout = findViewById(AppResources.Ids.tl_ssx_tabs);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setTabRippleColorResource(AppResources.ColorIds.white);
        drawerLayout = findViewById(AppResources.Ids.dl_home_main);
        drawerLayout.addDrawerListener(this);
        tabContentLayout = findViewById(AppResources.Ids.rl_main_tab_content);
        navigatorAdapter = new NavigatorSkuAdapter(this, null);
        navigatorAdapter.setClickListener(this);
        navigatorRecycler.setAdapter(navigatorAdapter);
        praiseTextView.setOnClickListener(this);
        wxTextView.setOnClickListener(this);
        noticeTextView = findViewById(AppResources.Ids.ssx_tv_notice_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticeTextView.getLayoutParams();
        // (1 << 30) - 1 is the largest size that fits the measure spec's size bits, so AT_MOST
        // lets the notice take its natural size before its width is used for the margins.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        noticeTextView.measure(widthMeasureSpec, heightMeasureSpec);
        // Centres the notice at three eighths of the screen width, using integer division. For
        // example, a 1080 px screen with a 200 px notice gives 1080 / 8 * 3 - 200 / 2 - 2 = 303 px
        // left margin. The bottom margin adds 42 dp to the navigation bar height.
        layoutParams.setMargins(
                DensityUtils.screenWidth / 8 * 3 - noticeTextView.getMeasuredWidth() / 2 - 2,
                0,
                0,
                DensityUtils.dp2px(42.0F) + getNavigationBarHeight(this)
        );
        noticeTextView.setLayoutParams(layoutParams);

        //----------- mvp ---------------------------
        presenter = new MainPresenterImpl();
        // The activity is passed as the callback, so presenter results come back through
        // showBigMainList and onDataEmpty.
        presenter.bindCallback(this, this);
        presenter.setupTabLayout(tabLayout);
        tabLayout.getTabAt(0).select();//默认选中第一个
        // Registration must happen before the events below can arrive; onDestroy unregisters.
        EventBus.getDefault().register(this);

        Log.d("ENTRY_TYPE_LOGIN", entryType + "");
        // Only entry type 1 opens the login flow, and only once per process; the current SKU is
        // passed along with fixed source strings.
        if (
                1 == entryType
                        && !registerPromptShown) {
            entryType = 0;
            registerPromptShown = true;
            SsxLoginHelper.startLoginWithSku(this,
                    SsxPreferences.getCurrentSku(this), "other", "r_ydyzc_otherregister");
        }
        // Resets the count that onResume increments, so the first resume after creation counts 1
        // and the second counts 2, which is the count showNoticePermissionDialog waits for.
        SsxPreferences.setEntryHomeTimes(this, 0);

        userInfoVM = ViewModelProviders.of(this).get(SSXUserInfoVM.class);
        homeVM = ViewModelProviders.of(this).get(SSXHomeVM.class);

        // The pay-book flow elsewhere calls back here to show the coupon dialog, passing its own
        // context and completion callback.
        AppInitManager.getInstance().setPayBookHandler(new AppInitManager.PayBookHandler() {
            @Override
            public void handle(Context context, PayWebCallback payHandler) {
                loadCouponAndShow(context, payHandler);
            }
        });

        // selectIndex 1 defers to the presenter's switchToMain; 2 selects tab 1 and then tab 2.
        if (selectIndex == 1) {
            presenter.switchToMain();
        } else if (selectIndex == 2) {
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(2).select();
        }
    }


    /**
     * 接收小红点事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unreanRedPoint(ValueHolder event) {
        // Passes the red-dot value to the presenter, which updates the tab items.
        presenter.showItems(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the following inject reads the new intent's extras rather
        // than the original ones.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // Here selectIndex 1 selects tab 1 directly; the tabLayout checks guard a call before
        // initViews.
        if (selectIndex == 1 && tabLayout != null) {
            tabLayout.getTabAt(1).select();
        } else if (selectIndex == 2 && tabLayout != null) {
            tabLayout.getTabAt(2).select();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The coupon check runs on every resume, but only for logged-in users when coupons are
        // enabled.
        if(SsxLoginHelper.isLoggedIn() && LoginAppConfig.couponEnabled){
            loadCouponAndShow(this, null);
        }

        // Marks the SKU data as not dirty and clears the presenter's tabs.
        presenter.clearTabs();
        SkuManager.getInstance().dirty = false;
        PuwManager.getInstance().onHomePageResume();
        // The presenter's initView runs only when the user is logged in and markTodayShown returns
        // false.
        if (SsxLoginHelper.isLoggedIn()
                && !SsxPreferences.markTodayShown(getApplicationContext(), SsxLoginHelper.getUserId())) {
            presenter.initView();
        }
        // Re-selects the presenter's current position whenever the visible tab has drifted from
        // it, for example after tab changes made while paused.
        if (tabLayout.getSelectedTabPosition() != presenter.getCurrentPosition()) {
            tabLayout.getTabAt(presenter.getCurrentPosition()).select();
        }

        // A zero subject id means none is stored, so no refresh time is saved.
        long tkSubjectId = SsxPreferences.getTkSubjectId(this);
        if (tkSubjectId != 0) {
            CommonUtils2.saveLastRefreshTime(this, SsxPreferences.getCurrentSku(this), tkSubjectId);
        }
        // Increments the resume count before the permission check, which depends on the new value.
        SsxPreferences.setEntryHomeTimes(this, SsxPreferences.getEntryHomeTimes(this) + 1);
        showNoticePermissionDialog(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        PuwManager.getInstance().onHomePagePause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "What's ur problem?");
        // Unregisters from EventBus and releases the loading view, the view model's disposables
        // and PuwManager's home-page state.
        EventBus.getDefault().unregister(this);
        presenter.hideLoading();
        homeVM.clearDisposables();
        PuwManager.getInstance().onHomePageDestroy();
    }


    @Subscribe
    public void onRefresh(RangeHolder range) {
        // A RangeHolder event only shows the presenter's loading view.
        presenter.showLoading();
    }

    /**
     * 底部导航栏切换事件
     */
    @Subscribe
    public void onSwitchTabEvent(SwitchTabEvent event) {
        // An out-of-range index yields a null tab and the event is ignored. Otherwise the
        // selection is posted to the tab's view 200 ms later.
        final TabLayout.Tab tab = tabLayout.getTabAt(event.getTabIndex());
        if (tab != null) {
            tab.view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab.select();
                }
            }, 200);
        }
    }

    /**
     * 切到其他SKU
     */
    @Subscribe
    public void onSwitchSkuEvent(BigMainEvent event) {
        // Switching SKU hides any course notice and reloads online config. It stores the new SKU,
        // virtual id and name before the presenter selects the tab for that SKU. Class reminders
        // and robot chat are then set up again for the new SKU.
        noticeTextView.setVisibility(View.GONE);
        OnlineConfigManager.getInstance().load(SSXMainActivity.this);
        SsxPreferences.setCurrentSku(getApplicationContext(), event.getBigMain().getSku());
        SsxPreferences.setCurrentVirtualSku(getApplicationContext(), event.getBigMain().getId());
        CommonUtils2.setCurrentSkuName(getApplicationContext(), event.getBigMain().getSkuName());
        presenter.selectTab(event.getBigMain().getSku());
        presenter.showError();
        scheduleClassReminders();
        RobotChatManager.getInstance().initRobotChat(getApplication());
    }

    /**
     * 新客活动
     */
    @Subscribe
    public void onNewUserWelfare(OnClickNewUserWelfareEvent event) {
        MessageNavigator.startConsult(getApplicationContext(), "home_page", "c_t_welfare", ResourceIds.rcXsfltkzxhzc, "c_t_welfare");
    }

    /**
     * sku 已经过期
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuOffline(SkuOfflineEvent event) {
        // Fills the SKU name and id into the localised "offline" message and shows it as a long
        // toast.
        ToastUtils.show(getApplicationContext(),
                String.format(Locale.CHINA, getString(AppResources.StringIds.sku_offline_plz_learn_other),
                        event.getSkuName(), event.getSkuId()), Toast.LENGTH_LONG);
    }

    /**
     * 已经购买过的书籍列表更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookPaySuccess(ListHolder listHolder) {
        // A ListHolder event makes the presenter reload its data.
        presenter.loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSSXCourseNotice(NamePair event) {
        // Notices are ignored while tab 1 is selected.
        if (tabLayout.getSelectedTabPosition() == 1) {
            return;
        }
        noticeParam = event.getFirstName();
        noticeTextView.setVisibility(View.VISIBLE);
        noticeTextView.setText(event.getSecondName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(IndexHolder event) {
        // Value 2 hides a visible course notice; value 1 shows the coupon dialog when coupons are
        // enabled; other values do nothing.
        if (2 == event.getValue()) {
            if (noticeTextView.getVisibility() == View.VISIBLE) {
                noticeTextView.setVisibility(View.GONE);
            }
        } else if (1 == event.getValue()) {
            if(LoginAppConfig.couponEnabled){
                loadCouponAndShow(this, null);
            }
        }
    }

    /**
     * Shows the coupon dialog through one of three paths, based on the coupon cached for the
     * current SKU. If none is cached, the maximum coupon is fetched on an io thread and shown with
     * state 1 on the main thread, and a failure shows nothing. If a coupon is cached and the
     * dialog has not been shown today, it is shown with state 0. Otherwise payHandler, if any, is
     * told the payment step is complete.
     */
    private void loadCouponAndShow(@Nullable Context context, @Nullable PayWebCallback payHandler) {
        MaxBookCouponBean coupon = SsxPreferences.getCoupon(this, SsxPreferences.getCurrentSku(this) + "");
        if (coupon == null) {
            //没请求过
            userInfoVM.getMaxCoupon(UserInfoHelper.getInstance().getUserId(), AppConfig.getAppType(), (int) CommonUtils2.getSkuId(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MaxBookCouponBean>() {
                        @Override
                        public void accept(MaxBookCouponBean maxBookCouponBean) throws Exception {
                            showCouponDialog(maxBookCouponBean, payHandler, context, 1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors are dropped; no dialog is shown and payHandler is not called.
                            throwable.getMessage();
                        }
                    }).isDisposed();
        } else if (!SsxPreferences.isCouponDialogShownToday(this)) {
            showCouponDialog(coupon, payHandler, context, 0);
        } else {
            if (payHandler != null) {
                payHandler.onPayCompleted();
            }
        }
    }

    /**
     * Before showing, records that the dialog was shown today and posts an OptionHolder event. It
     * also caches the coupon under the current SKU, which is how the next loadCouponAndShow call
     * finds it. showState is 1 after a fetch and 0 for a cached coupon.
     */
    public void showCouponDialog(MaxBookCouponBean coupon, @Nullable PayWebCallback payHandler, @Nullable Context context, int showState) {

        SsxPreferences.markCouponDialogShown(context);
        EventBus.getDefault().post(new OptionHolder());
        SsxPreferences.saveCoupon(this, SsxPreferences.getCurrentSku(this) + "", coupon);

        // The validity text has the form "start-end", with each date formatted as yyyy.MM.dd.
        String datelimit = DateUtils2.formatDate(coupon.startDate, "yyyy.MM.dd") + "-";
        datelimit += DateUtils2.formatDate(coupon.endDate, "yyyy.MM.dd");
        FreeCouponDialog discountBookDialog =
                FreeCouponDialog.newInstance(showState, coupon.discount, datelimit);
        discountBookDialog.payHandler = payHandler;
        // With a payHandler, the dialog is added straight to the given context, which must be a
        // FragmentActivity, or to this activity when context is null. Without one, it is queued
        // through PuwManager with the value 4001.
        if (payHandler != null) {
            if (context == null) {
                context = SSXMainActivity.this;
            }
            ((FragmentActivity)context).getSupportFragmentManager().beginTransaction().add(discountBookDialog,
                    FreeCouponDialog.class.getSimpleName()).commit();
        } else {
            PuwManager.getInstance().addDialogFragment(getSupportFragmentManager(),
                    discountBookDialog, discountBookDialog.getClass().getName(), 4001);
        }
    }

    /**
     * 获取虚拟按键高度
     */
    private int getNavigationBarHeight(Context context) {
        // Returns 0 unless the device has a navigation bar, the system defines
        // navigation_bar_height, and the decor view has a navigationBarBackground child.
        int result = 0;
        if (hasNavigationBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                if (hasNavigationBarBackground()) {
                    result = res.getDimensionPixelSize(resourceId);
                }
            }
        }
        return result;
    }

    /**
     * 判断虚拟导航键是否有背景色
     */
    private boolean hasNavigationBarBackground() {
        // Scans the decor view's direct children for one whose resource entry name is
        // "navigationBarBackground".
        ViewGroup vp = (ViewGroup) getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // -1 is View.NO_ID; getResourceEntryName needs a real id.
                if (vp.getChildAt(i).getId() != -1) {
                    String id = getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 检测虚拟按键是否存在
     */
    @TargetApi(14)
    private boolean hasNavigationBar(Context context) {
        // The system config_showNavigationBar flag decides, unless the qemu.hw.mainkeys property
        // overrides it. "1" means no bar; "0" keeps true; anything else, including null, uses the
        // config flag.
        boolean hasNavigtionBar = true;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean showNavigationBar = rs.getBoolean(id);
            String navBarOverride = getSystemProperty();
            if ("1".equals(navBarOverride)) {
                hasNavigtionBar = false;
            } else if (!"0".equals(navBarOverride)) {
                hasNavigtionBar = showNavigationBar;
            }
            return hasNavigtionBar;
        }
        // Without the system flag, falls back to assuming a bar exists when the device has no
        // permanent menu key.
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    /**
     * 系统属性
     */
    private String getSystemProperty() {
        // Reads qemu.hw.mainkeys through the platform's SystemProperties.get by reflection. Any
        // failure, or an SDK below KitKat, returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
                getMethod.setAccessible(true);
                return (String) getMethod.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * 打开抽屉
     */
    @Subscribe
    public void onOpenDrawerEvent(ImageHolder event) {
        // Opens the left drawer for an ImageHolder event.
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Subscribe
    public void onOpenDrawer(ImageHolder event) {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * 加入上课提醒
     */
    @Subscribe
    public void onClassBook(ScheduleSlot scheduleAlertReminder) {
        // Passes the booked slot to the presenter's filter, then reschedules reminders for the
        // current SKU.
        presenter.setFilter(scheduleAlertReminder);
        scheduleClassReminders();
    }

    /**
     * Schedules the reminders of the current sku's booked classes; the result and any error are
     * not shown.
     */
    private void scheduleClassReminders() {
        homeVM.scheduleReminders(SsxPreferences.getCurrentSku(SSXMainActivity.this))
                .subscribe(new CallbackObserver<>(new Consumer<List<PublicClassBean>>() {
                    @Override
                    public void accept(List<PublicClassBean> pubicClassBeans) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }


    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Shifts the tab content right along with the drawer; slideOffset runs from 0 to 1, so a
        // 600 px drawer half open moves the content 300 px.
        tabContentLayout.setTranslationX(slideOffset * drawerView.getWidth());
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void showBigMainList(List<BigMainBean> beans) {
        // Replaces the adapter's SKU list in place with the presenter's list and redraws it.
        navigatorAdapter.getSkuList().clear();
        navigatorAdapter.getSkuList().addAll(beans);
        navigatorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataEmpty() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On Android M and above, asks for calendar read and write permissions with request
            // code 1114384.
            PermissionRequestProxy.proxyRequestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1114384);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The drawer can be swiped open only on the first tab; other tabs lock it closed.
        if (tab.getPosition() > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        // Selecting tab 1 while a notice is showing counts as opening it. noticeParam is added to
        // the user's seen-notice set for the current SKU, the notice is hidden, and a
        // SwitchTabEvent is posted when the param is non-empty.
        if (tab.getPosition() == 1 && noticeTextView.getVisibility() == View.VISIBLE) {
            String key = BroadCastEvent.Companion.getCourseNoticeKey(SsxLoginHelper.getUserId(), SsxPreferences.getCurrentSku(this));
            Set<String> courseNotices = SpHelper.getStringSet(this, key);
            if (courseNotices == null) courseNotices = new HashSet<>();
            courseNotices.add(noticeParam);
            SpHelper.putStringSet(this, key, courseNotices);
            if (!TextUtils.isEmpty(noticeParam))
                EventBus.getDefault().post(new SwitchTabEvent(1, Integer.parseInt(noticeParam.split("&")[1])));
            noticeTextView.setVisibility(View.GONE);
        }
        // The presenter gets the new position after the drawer lock and notice handling.
        presenter.updateTab(tab.getPosition(), tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The unselected tab is passed to the presenter's onTabSelected.
        presenter.onTabSelected(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onSkuSelected(int parentPosition, int childPosition, BigMainBean bigMainBean) {
        // Records the chosen SKU with XnTongjiUtils; the drawer closes on a posted runnable rather
        // than inside the adapter callback.
        XnTongjiUtils.setSku(getApplicationContext(), bigMainBean.getSku());
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // A second back press within 2000 ms of the toast ends the process; a later press shows
        // the toast again and restarts the window.
        if (currentTimeMillis - lastBackPressTime > 2000) {

            Toast.makeText(this, "再按一次退出" + CommonConfig.getInstance().getVersionName(), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTimeMillis;
        } else {
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The praise item asks the presenter to refresh; the WeChat item opens
        // SSXFollowWXActivity.
        int id = v.getId();
        if (id == AppResources.Ids.tv_slindingmenu_zan) {
            presenter.refresh();
        } else if (id == AppResources.Ids.tv_slindingmenu_wx) {
            Intent intent = new Intent(this, SSXFollowWXActivity.class);
            startActivity(intent);
        }
    }

    private void showNoticePermissionDialog(AppCompatActivity activity) {
        // Shows the permission dialog at most once a day, only while the permission is missing. It
        // is shown on the second resume since creation or when isBackFromNotice is set, and
        // marking it handled first stops repeats that day.
        if (!PermissionUtils.hasPermission(activity)
                && !SsxPreferences.isPermissionHandledToday(activity)) {
            int entryHomeTimes = SsxPreferences.getEntryHomeTimes(activity);
            if (entryHomeTimes == 2 || SsxPreferences.isBackFromNotice(activity)) {
                SsxPreferences.markPermissionHandled(activity);
                NoticePermissionDialog permissionDialog = new NoticePermissionDialog();
                PuwManager.getInstance().addDialogFragment(activity.getSupportFragmentManager(), permissionDialog, NoticePermissionDialog.class.getSimpleName(), 5000);
            }
        }
    }
}
