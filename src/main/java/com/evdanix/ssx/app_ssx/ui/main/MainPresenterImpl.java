/*
 * Drives the main screen of the app: it hosts three tab fragments in one container, builds a
 * four-tab bar, loads the list of big-main categories and queues startup dialogs. bindCallback
 * must run first, because it sets the activity, the view model, the fragment list and the callback
 * that nearly every other method reads, and it ends by calling showLoading to load the category
 * list. Tab positions 0, 1 and 3 show fragments 0, 1 and 2; position 2 opens the book shop and
 * shows no fragment. The eight local broadcast receivers registered in bindCallback stay active
 * until hideLoading unregisters them.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.OnUnreadmsgListener;

import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.PublicClassFragment;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.common.CommonUtils2;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.notice.api.MessageClickListener;
import com.evdanix.notice.api.NoticeCallback;
import com.evdanix.notice.model.JpushMessageEntity;
import com.evdanix.notice.utils.JpushMessageDialog;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareDialogFragmennt;
import com.evdanix.puwmanager.newuserwelfare.NewUserWelfareManager;
import com.evdanix.qbank.bean.home.HomeSubjectEntity;
import com.evdanix.qbank.ui.home.viewmodel.QbankHomeViewModel;
import com.evdanix.specialarea.SpecialAreaUtils;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.receiver.LivingReceive;
import com.evdanix.ssx.app_ssx.receiver.LoginReceiver;
import com.evdanix.ssx.app_ssx.receiver.NoticeReceiver;
import com.evdanix.ssx.app_ssx.receiver.OpenCourseReceiver;
import com.evdanix.ssx.app_ssx.receiver.QBankOpenZiXunReceiver;
import com.evdanix.ssx.app_ssx.receiver.SAReceiver;
import com.evdanix.ssx.app_ssx.receiver.SSXCourseReceiver;
import com.evdanix.ssx.app_ssx.receiver.SSXFlashReceiver;
import com.evdanix.ssx.app_ssx.ui.dialog.NoticePermissionDialog;
import com.evdanix.ssx.app_ssx.ui.home.HomeNewFragment;
import com.evdanix.ssx.app_ssx.ui.user.UserCenterFragment;
import com.evdanix.ssx.app_ssx.viewmodel.SSXMainVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.holder.ScheduleSlot;
import com.evdanix.ssx.lib_common.ssx.holder.SpanHolder;
import com.evdanix.ssx.lib_common.ssx.holder.ValueHolder;
import com.evdanix.ssx.lib_common.ssx.holder.WidgetHolder;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.ssx.lib_common.utils.CalendarReminder;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.PermissionUtils;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.google.android.material.tabs.TabLayout;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.living.sdk.core.utils.AppUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面 Presenter 实现类
 * 负责 Tab 切换、徽章管理、功能权限判断等
 */
public class MainPresenterImpl implements MainContract.MainView {

    /**
     * Static icon for each tab, indexed by tab position 0 to 3. Used when a tab is built and when
     * it is drawn as not selected.
     */
    private int[] defaultIcons = new int[]{
            AppResources.DrawableIds.ssx_tab_ic_home_default,
            AppResources.DrawableIds.ssx_tab_ic_course_default,
            AppResources.DrawableIds.ssx_tab_ic_data_default,
            AppResources.DrawableIds.ssx_tab_ic_my_default};
    /**
     * GIF played once when a tab becomes selected, indexed by tab position like defaultIcons. Both
     * arrays must keep four entries in tab order, because updateTabStyle indexes them with the
     * tab's position.
     */
    private int[] selectedIcons = new int[]{
            AppResources.GifIds.ssx_tab_home,
            AppResources.GifIds.ssx_tab_video,
            AppResources.GifIds.ssx_tab_books,
            AppResources.GifIds.ssx_tab_self};

    /**
     * Each receiver is held in a field so that hideLoading can unregister the same instance that
     * bindCallback registered.
     */
    private SAReceiver saReceiver;
    private SSXCourseReceiver courseReceiver;
    private SSXFlashReceiver flashReceiver;
    private NoticeReceiver noticeReceiver;
    private OpenCourseReceiver openCourseReceiver;
    private QBankOpenZiXunReceiver qbankReceiver;
    private LoginReceiver logoutReceiver;
    private LivingReceive livingReceiver;
    /**
     * Built with new at the end of bindCallback, not through ViewModelProviders. Calling showError
     * before bindCallback dereferences null.
     */
    private QbankHomeViewModel qbankViewModel;
    private SSXMainVM mainViewModel;
    /**
     * Set in bindCallback. Almost every method dereferences it, so none of them can run before
     * bindCallback.
     */
    private FragmentActivity activity;
    private MainContract.DataCallback view;
    private TabLayout tabLayout;
    /**
     * Position of the last tab whose fragment was shown: 0, 1 or 3. It is never 2, because the
     * mall tab opens the shop without updating it.
     */
    private int currentTab = 0;
    /**
     * Fragment tags. bindCallback looks fragments up by these tags so that fragments the
     * FragmentManager restored after recreation are reused, not added a second time.
     */
    private final String homeTag = "home_page";
    private final String liveTag = "live_course";
    private final String userTag = "user_center";
    /**
     * Set by the first notice callback, so this presenter shows at most one notice dialog even if
     * the callback fires again.
     */
    private boolean dialogShown = false;

    public MainPresenterImpl() {

    }

    /**
     * Wires the presenter to one activity: fragments, receivers, online config, the unread
     * listener and the startup dialogs, then the first list load through showLoading.
     */
    @Override
    public void bindCallback(MainContract.DataCallback callback, FragmentActivity activity) {
        // ViewModelProviders.of(activity) scopes SSXMainVM to the activity, so the same instance
        // comes back while the activity is alive.
        mainViewModel = ViewModelProviders.of(activity).get(SSXMainVM.class);
        this.activity = activity;
        this.view = callback;
        // Each cast throws ClassCastException if a fragment of another type holds one of these
        // tags.
        HomeNewFragment fragment1 = (HomeNewFragment) findFragment(homeTag);
        CoursesMainFragment fragment2 = (CoursesMainFragment) findFragment(liveTag);
        UserCenterFragment fragment3 = (UserCenterFragment) findFragment(userTag);
        if (fragment1 == null) {
            fragment1 = new HomeNewFragment();
            // commitNow attaches the fragment at once, so the hide transaction below finds all
            // three fragments already added.
            activity.getSupportFragmentManager().beginTransaction().add(AppResources.Ids.fl_ssx_pages_container, fragment1, homeTag).commitNow();
        }
        if (fragment2 == null) {
            fragment2 = new CoursesMainFragment();
            activity.getSupportFragmentManager().beginTransaction().add(AppResources.Ids.fl_ssx_pages_container, fragment2, liveTag).commitNow();
        }
        if (fragment3 == null) {
            fragment3 = new UserCenterFragment();
            activity.getSupportFragmentManager().beginTransaction().add(AppResources.Ids.fl_ssx_pages_container, fragment3, userTag).commitNow();
        }
        // Rebuilt in the fixed order home, courses, user. The rest of the code relies on index 1
        // being CoursesMainFragment and index 2 being the fragment for tab position 3.
        fragments.clear();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // Only the home fragment stays visible at start. The AllowingStateLoss commit does not
        // throw if the activity state is already saved.
        activity.getSupportFragmentManager().beginTransaction().hide(fragments.get(1)).hide(fragments.get(2)).commitNowAllowingStateLoss();
        // The special-area pages send their question and video actions by local broadcast;
        // hideLoading unregisters this receiver when the activity is destroyed.
        saReceiver = new SAReceiver();
        IntentFilter saFilter = new IntentFilter("com.evdanix.specialarea.intent_qbank");
        saFilter.addAction("com.evdanix.specialarea.intent_video");
        LocalBroadcastManager.getInstance(activity).registerReceiver(saReceiver, saFilter);
        // The courses tab, the flash-sale strip and the notice list send their actions by local
        // broadcast too.
        courseReceiver = new SSXCourseReceiver();
        IntentFilter courseFilter = new IntentFilter("COURSE_ACTION");
        courseFilter.addAction("COURSE_LOGIN_ACTION");
        courseFilter.addAction("COURSE_NOTICE_ACTION");
        courseFilter.addAction("COURSE_GO_STUDY_ACTION");
        LocalBroadcastManager.getInstance(activity).registerReceiver(courseReceiver, courseFilter);
        flashReceiver = new SSXFlashReceiver();
        IntentFilter flashFilter = new IntentFilter("FLASH_HOME_ACTION");
        flashFilter.addAction("FLASH_GOODS_DETAIL_ACTION");
        flashFilter.addAction("FLASH_PAID_USER_JUMP_ACTION");
        LocalBroadcastManager.getInstance(activity).registerReceiver(flashReceiver, flashFilter);
        noticeReceiver = new NoticeReceiver();
        // The notice receiver listens on a single action, the module name that NoticeManager
        // reports.
        LocalBroadcastManager.getInstance(activity).registerReceiver(noticeReceiver, new IntentFilter(NoticeManager.getInstance().getModuleName()));
        // The open-class page's share button and the question bank (share, consult, login, ad
        // banner) send their actions by local broadcast as well.
        openCourseReceiver = new OpenCourseReceiver();
        // These actions are prefixed with the app's package name, so senders must build the same
        // prefixed string.
        LocalBroadcastManager.getInstance(activity).registerReceiver(openCourseReceiver, new IntentFilter(activity.getPackageName() + ".opencourse.share"));
        qbankReceiver = new QBankOpenZiXunReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(qbankReceiver, new IntentFilter(activity.getPackageName() + ".QBANK_ACTION"));
        // The account-deletion page sends its logout locally; the live room's share, consult,
        // login and register buttons come through LivingBroadcastReceive as local broadcasts.
        logoutReceiver = new LoginReceiver();
        LocalBroadcastManager.getInstance(activity).registerReceiver(logoutReceiver, new IntentFilter("duia.login.outside.logout.success"));
        livingReceiver = new LivingReceive();
        IntentFilter livingFilter = new IntentFilter("duia.living.outside.SHARE_QQ");
        livingFilter.addAction("duia.living.outside.SHARE_WECHAT");
        livingFilter.addAction("duia.living.outside.SHARE_SINA");
        livingFilter.addAction("duia.living.outside.SHARE_FRIENDCIRCLE");
        livingFilter.addAction("duia.living.outside.JUMP_CONSULTATION");
        livingFilter.addAction("duia.living.outside.JUMP_LOGIN");
        livingFilter.addAction("duia.living.outside.JUMP_REGISTER");
        LocalBroadcastManager.getInstance(activity).registerReceiver(livingReceiver, livingFilter);
        // Online config is initialised with the user's VIP status for the stored SKU.
        OnlineConfigManager.getInstance().init(activity, SsxLoginHelper.isVipForSku(activity), true);
        registerUnreadListener(activity);
        showNewUserWelfare(activity);
        // The cast throws ClassCastException if the FragmentActivity passed in is not an
        // AppCompatActivity.
        showJpushMessage((AppCompatActivity) activity);
        // showLoading refreshes network state, posts a SpanHolder event and starts loadMainTabs.
        showLoading();
        qbankViewModel = new QbankHomeViewModel();
    }

    private Fragment findFragment(String tag) {
        FragmentManager manager = activity.getSupportFragmentManager();
        return manager.findFragmentByTag(tag);
    }

    /**
     * Asks NoticeManager for a notice for the stored SKU and VIP status. A GIF message arrives
     * through onGifLoaded, an image message through onBitmapLoaded. The try catches only
     * exceptions thrown while fetchNotice runs on this thread, not ones thrown later inside the
     * callbacks.
     */
    private void showJpushMessage(final AppCompatActivity activity) {
        try {
            NoticeManager.getInstance().fetchNotice(activity, SsxPreferences.getSku(activity), SsxLoginHelper.isVipForSku(activity), new NoticeCallback() {
                // The local file of a GIF message, which the dialog plays instead of a bitmap.
                private String gifPath;

                @Override
                public void onGifLoaded(JpushMessageEntity jpushMessageEntity, String url) {
                    // The path is stored before delegating so setFilePath can pass it to the
                    // dialog; the bitmap is null in this case. For an image message gifPath stays
                    // null unless a GIF arrived earlier on this same callback.
                    gifPath = url;
                    onBitmapLoaded(jpushMessageEntity, null);
                }

                @Override
                public void onBitmapLoaded(final JpushMessageEntity jpushMessageEntity, Bitmap bitmap) {
                        // Only the first callback to reach this point shows or records a notice.
                        // Every later call returns at once.
                        if(dialogShown){
                            return;
                        }
                        dialogShown = true;
                        // Records in preferences that a notice dialog was shown.
                        SsxPreferences.markDialogShown(activity);
                        JpushMessageDialog messageDialog = JpushMessageDialog.newInstance(true, true, Gravity.CENTER, jpushMessageEntity, bitmap).setFilePath(gifPath);
                        messageDialog.setListener(new MessageClickListener() {
                            @Override
                            public void onMessageClick(View v, JpushMessageEntity data) {
                                MessageNavigator.handleJpushMessage(activity, data, "home_page");
                                // A click hands the message to MessageNavigator with the source
                                // "home_page", then clears every notification posted by JPush.
                                JPushInterface.clearAllNotifications(activity);
                            }
                        });
                        // Whether important notices are on is stored per user, keyed by the user
                        // id as a string.
                        boolean isOpen = SsxPreferences.isImportantNoticeEnabled(MainPresenterImpl.this.activity, "" + SsxLoginHelper.getUserId());
                        // With the setting on, the entity is saved with isShow true and the dialog
                        // is queued through PuwManager with 4000. With it off, the entity is saved
                        // with isShow false and no dialog appears. Either way the message is
                        // marked as handled.
                        if (isOpen) {
                            jpushMessageEntity.setIsShow(true);
                            NoticeManager.getInstance().getDao(activity).update(jpushMessageEntity);
                            PuwManager.getInstance().addDialogFragment(activity.getSupportFragmentManager(), messageDialog, JpushMessageDialog.class.getSimpleName(), 4000);
                        } else {
                            jpushMessageEntity.setIsShow(false);
                            NoticeManager.getInstance().getDao(activity).update(jpushMessageEntity);
                        }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未读消息监听
     */
    private void registerUnreadListener(Context context) {
        Ntalker.getExtendInstance().message().setOnUnreadmsgListener(new OnUnreadmsgListener() {
            @Override
            public void onUnReadMsg(String id,String uId, String friendId, int sum) {
                // Only a positive unread count posts a WidgetHolder event. A count of zero posts
                // nothing, so subscribers are not told when the unread count returns to zero.
                if (sum > 0) {
                    EventBus.getDefault().post(new WidgetHolder());
                }
            }
        });
    }

    /**
     * 显示新用户福利弹窗
     */
    private void showNewUserWelfare(final Context context) {
        NewUserWelfareManager manager = new NewUserWelfareManager();
        // The welfare request uses the stored SKU, app type and API environment. When a welfare is
        // ready, the dialog is built from its url and label url and queued through PuwManager with
        // 2000 on the activity's FragmentManager.
        manager.fetchWelfare(context, SsxPreferences.getSku(context), AppConfig.getInstance().getAppType(), AppConfig.getInstance().getApiEnv(), new NewUserWelfareManager.WelfareCallback() {
            @Override
            public void onWelfareReady(String url, String labelUrl) {
                NewUserWelfareDialogFragmennt dialogFragmennt = NewUserWelfareDialogFragmennt.newInstance(url, labelUrl);
                PuwManager.getInstance().addDialogFragment(activity.getSupportFragmentManager(), dialogFragmennt, NewUserWelfareDialogFragmennt.class.getSimpleName(), 2000);
            }
        });
    }

    @Override
    public void setupTabLayout(TabLayout tabLayout) {
        // Tabs are added in the order home, courses, mall, self. Their positions must match the
        // icon arrays and the position checks in updateTab. This method needs activity, so it must
        // run after bindCallback.
        this.tabLayout = tabLayout;
        this.tabLayout.addTab(createTabView(tabLayout, defaultIcons[0], activity.getString(AppResources.StringIds.ssx_home)));
        this.tabLayout.addTab(createTabView(tabLayout, defaultIcons[1], activity.getString(AppResources.StringIds.ssx_courses)));
        this.tabLayout.addTab(createTabView(tabLayout, defaultIcons[2], activity.getString(AppResources.StringIds.ssx_mall)));
        this.tabLayout.addTab(createTabView(tabLayout, defaultIcons[3], activity.getString(AppResources.StringIds.ssx_self)));
        boolean hasShowed = SsxPreferences.isMallTabVisited(activity.getApplicationContext());
        // The red dot stays on the mall tab until updateTab records a first visit to it.
        if (!hasShowed) {
            showTabDot(2);
        }
    }

    /**
     * 根据事件显示或隐藏第四个 Tab 上的红点
     */
    @Override
    public void showItems(ValueHolder event) {
        // A value of -1 shows the dot on tab 3 and a value of 1 hides it. Any other value changes
        // nothing.
        if (event.value == -1) {
            showTabDot(3);
        } else if (event.value == 1) {
            hideTabDot(3);
        }
    }

    @Override
    public void clearTabs() {
        // Calls UserInfoHelper.requireLogin with a null argument.
        UserInfoHelper.requireLogin(null);
    }

    @Override
    public void showError() {
        // Loads question-bank subjects for the current user. Each call to showError adds another
        // observer bound to the activity's lifecycle.
        qbankViewModel.loadSubjects(CommonUtils2.getUserId(activity), false);
        // LiveData delivers its latest value to an observer when it becomes active, so registering
        // after loadSubjects still receives a result that has already arrived.
        qbankViewModel.getSubjectsLiveData().observe(activity, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                saveSubjects((ArrayList<HomeSubjectEntity>) data);
            }

            // A null list is ignored. Otherwise each subject's id and name are stored under the
            // current user id.
            public void saveSubjects(@Nullable ArrayList<HomeSubjectEntity> subjects) {
                long userId = CommonUtils2.getUserId(activity);
                if (subjects == null) return;
                for (HomeSubjectEntity subject : subjects) {
                    CommonUtils2.saveSubject(activity, userId, subject.getId(), subject.getSubName());
                }
            }
        });
    }

    @Override
    public void switchToMain() {
        // Switches the courses fragment to its inner tab 1 and sets the first-class-pending flag
        // on PublicClassFragment. The courses tab itself is not selected here.
        CoursesMainFragment frag = (CoursesMainFragment) fragments.get(1);
        frag.selectTab(1);
        PublicClassFragment.Companion.setFirstClassPending(true);
    }

    private TabLayout.Tab createTabView(TabLayout tabLayout, int res, String name) {
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(name);
        // The layout is inflated with no parent. The name is set both on the tab and on the custom
        // view's text.
        View view = LayoutInflater.from(activity).inflate(AppResources.LayoutIds.ssx_item_tab_layout, null);
        ImageView iconIv = view.findViewById(AppResources.Ids.ssx_iv_tab_home_icon);
        TextView tv = view.findViewById(AppResources.Ids.ssx_tv_tab_home_name);
        tv.setText(name);
        // Tab icons are loaded with both the memory cache and the disk cache turned off.
        ImageLoader.with(activity).load(res).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iconIv);
        tab.setCustomView(view);
        return tab;
    }

    private void hideAllFragments() {
        // Hides all three fragments in one immediate commit. Exactly one is shown again
        // afterwards, or none for the mall tab.
        activity.getSupportFragmentManager().beginTransaction().hide(fragments.get(0)).hide(fragments.get(1)).hide(fragments.get(2)).commitNowAllowingStateLoss();
    }

    private void hideTabDot(int pos) {
        // These null checks make the call do nothing before setupTabLayout has run or for a
        // position outside the tabs, because getTabAt returns null for an index that is out of
        // range.
        if (tabLayout != null && tabLayout.getTabAt(pos) != null && tabLayout.getTabAt(pos).getCustomView() != null) {
            View view = tabLayout.getTabAt(pos).getCustomView();
            View dot = view.findViewById(AppResources.Ids.ssx_v_tab_home_dot);
            if (dot != null) {
                dot.setVisibility(View.GONE);
            }
        }
    }


    private void showTabDot(int pos) {
        if (tabLayout != null && tabLayout.getTabAt(pos) != null && tabLayout.getTabAt(pos).getCustomView() != null) {
            View view = tabLayout.getTabAt(pos).getCustomView();
            View dot = view.findViewById(AppResources.Ids.ssx_v_tab_home_dot);
            if (dot != null) {
                dot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateTab(int position, TabLayout.Tab tab) {
        // Every fragment is hidden first, so only the fragment for the new position ends up
        // visible.
        hideAllFragments();
        // The mall tab hides its dot, records the visit and opens the book shop for the stored
        // SKU. It leaves currentTab and the tab styles unchanged.
        if (position == 2) {
            hideTabDot(2);
            SsxPreferences.setMallTabVisited(activity.getApplicationContext());
            SsxLoginHelper.openBookShop(activity, "" + SsxPreferences.getSku(activity));
            if (currentTab != 2) {
                // Tab position 3 is held at fragment index 2, so currentTab 3 is mapped to index 2
                // before the old fragment is told it was hidden.
                if (currentTab == 3) {
                    fragments.get(2).onTabHidden(0);
                } else {
                    fragments.get(currentTab).onTabHidden(0);
                }
            }
        } else {
            TabBaseFragment fragment = null;
            // Example: position 3 with currentTab 0 shows fragments[2], calls onTabHidden on
            // fragments[0], calls onTabShown on fragments[2], and sets currentTab to 3.
            if (position == 3) {
                fragment = fragments.get(2);
            } else {
                fragment = fragments.get(position);
            }
            activity.getSupportFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
            if (currentTab != 2) {
                if (currentTab == 3) {
                    fragments.get(2).onTabHidden(0);
                } else {
                    fragments.get(currentTab).onTabHidden(0);
                }
            }
            // Choosing the position that is already current calls onTabReselected instead of
            // onTabShown.
            if (currentTab == position) {
                fragment.onTabReselected(0);
            } else {
                fragment.onTabShown(0);
            }
            currentTab = position;
            // The tab's own position indexes selectedIcons, so it must be 0 to 3.
            updateTabStyle(tab.getCustomView(), tab.getPosition(), true);
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Draws the given tab as not selected: grey text and its static icon.
        updateTabStyle(tab.getCustomView(), tab.getPosition(), false);
    }


    @Override
    public void hideLoading() {
        // Unregisters every receiver that bindCallback registered. Called before bindCallback, it
        // would pass null fields.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(saReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(courseReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(flashReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(noticeReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(openCourseReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(qbankReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(livingReceiver);
    }

    @Override
    public int getCurrentPosition() {
        // Reports the last tab position whose fragment was shown. It is never 2, even while the
        // book shop was the last tab chosen.
        return currentTab;
    }


    /**
     * 增加课程表
     */
    @Override
    public void setFilter(ScheduleSlot slot) {
        // Three steps in order: offer the notification-permission dialog if needed, write the
        // calendar event if the calendar permissions are granted, then request the course count
        // for the slot with start value 0.
        showNoticePermission(activity);
        checkCalendarPermission(slot);
        mainViewModel.getCourseCount(slot.getId(), 0).subscribe(new CallbackObserver<>(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                onSuccess(integer);
            }

            public void onSuccess(Integer count) {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onError(throwable);
            }

            public void onError(Throwable e) {

            }
        }));
    }

    /**
     * Context.checkSelfPermission exists only from API 23, which is why this method carries a
     * TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void checkCalendarPermission(ScheduleSlot slot) {
        final String writeCalendarPermission = "android.permission.WRITE_CALENDAR";
        final String readCalendarPermission = "android.permission.READ_CALENDAR";
        // Both calendar permissions must be granted. Otherwise the callback's onDataEmpty is
        // called and no permission is requested here.
        if (activity.checkSelfPermission(writeCalendarPermission)
                == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(readCalendarPermission)
                == PackageManager.PERMISSION_GRANTED) {
            addCalendarEvent(slot);
        } else {
            view.onDataEmpty();
        }
    }

    private void addCalendarEvent(ScheduleSlot slot) {
        // Any event with the same start time, title and description is deleted first, then the
        // event is added with the slot's start and end times. The title is the app name plus a
        // fixed suffix, and the description puts the slot name inside angle brackets.
        CalendarReminder.deleteEvent(activity, slot.getStartTime(), AppConfig.getInstance().getAppName() + "预约课程提醒", "<" + slot.getName() + ">开课了");
        CalendarReminder.addEvent(activity, AppConfig.getInstance().getAppName() + "预约课程提醒", "<" + slot.getName() + ">开课了", slot.getStartTime(), slot.getEndTime());
    }

    /**
     * 修改tab的选中状态
     */
    private void updateTabStyle(View view, int select, boolean isReselect) {
        // select indexes selectedIcons or defaultIcons, so a value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException. The TextView is used without a null check.
        ImageView icon = view.findViewById(AppResources.Ids.ssx_iv_tab_home_icon);
        TextView tv = view.findViewById(AppResources.Ids.ssx_tv_tab_home_name);
        tv.setTextColor(isReselect ? activity.getResources().getColor(AppResources.ColorIds.main_theme_color) :
                activity.getResources().getColor(AppResources.ColorIds.ssx_home_grey));
        if (isReselect) {
            int resId = selectedIcons[select];
            ImageLoader.with(activity).asGif().load(resId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<GifDrawable>() {
                     @Override
                     public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                         // A loop count of 1 plays the selected GIF once and then stops. Returning
                         // false from either listener method lets Glide handle the target as
                         // usual.
                         resource.setLoopCount(1);
                         return false;
                     }

                     @Override
                     public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                         return false;
                     }
                 }
            ).into(icon);
        } else {
            int resId = defaultIcons[select];
            ImageLoader.with(activity).load(resId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(icon);
        }
    }

    public void loadMainTabs() {
        // Loads the big-main list. On success the list goes to the view, its SKUs go to the
        // courses fragment, and the stored choice is marked as selected.
        mainViewModel.loadBigMain(activity).subscribe(new CallbackObserver<>(new Consumer<List<BigMainBean>>() {
            @Override
            public void accept(List<BigMainBean> bigMainBeans) throws Exception {
                onMainLoaded(bigMainBeans);
            }

            public void onMainLoaded(List<BigMainBean> list) throws Exception {
                // On success the view receives the list before any bean is marked as selected.
                view.showBigMainList(list);
                sendSkusToCourses(list);
                for (BigMainBean bean : list) {
                    // For app type 8 the stored choice is matched by big-main id; for any other
                    // type it is matched by SKU. Every bean that matches is selected and stores
                    // its subject ids.
                    if(AppConfig.getInstance().getAppType()==8){
                        // Example: with app type 8 and a stored id of 5, only the bean with id 5
                        // is selected, whatever its SKU.
                        if (bean.getId() == SsxPreferences.getSelectedBigMainId(activity)) {
                            selectSubject(bean);
                        }
                    }else {
                        if (bean.getSku() == SsxPreferences.getSku(activity)) {
                            selectSubject(bean);
                        }
                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onMainLoadError(throwable);
            }

            public void onMainLoadError(Throwable e) throws Exception {
                //请求失败时使用缓存的列表
                List<BigMainBean> list = SsxPreferences.getCachedBigMainList(activity);
                for(BigMainBean bean:list){
                    if (bean.getId() == SsxPreferences.getSelectedBigMainId(activity)) {
                        bean.setSelected(true);
                    }
                }
                // On this path the view receives the list after the selection flag has been set.
                view.showBigMainList(list);
                sendSkusToCourses(list);
            }
        }));
    }

    private void selectSubject(BigMainBean bean) {
        bean.setSelected(true);
        try {
            // The ids come from the bean's first subject relation and are stored under the bean's
            // SKU. A non-numeric id throws NumberFormatException, which is printed; if the first
            // parse fails, the second id is not stored. An empty relation list throws
            // IndexOutOfBoundsException, which is not caught here.
            CommonUtils2.setSubjectId(activity, bean.getSku(), Long.parseLong(bean.getSubjectRelation().get(0).getSubjectId()));
            CommonUtils2.setTikuSubjectId(activity, bean.getSku(), Long.parseLong(bean.getSubjectRelation().get(0).getTikuSubjectId()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void sendSkusToCourses(List<BigMainBean> list) {
        try {
            // SKUs are collected in list order. Any exception, such as a null list or an
            // unexpected fragment type, is printed and the courses fragment is not updated.
            List<Integer> ids = new ArrayList<>();
            for (BigMainBean bean : list) {
                ids.add(bean.getSku());
            }
            CoursesMainFragment frag = (CoursesMainFragment) fragments.get(1);
            frag.setClassIds(ids);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Subscribes to toggleSetting for the activity through CallbackObserver.
        mainViewModel.toggleSetting(activity).subscribe(new CallbackObserver<>(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean openNotice) throws Exception {
                onToggled(openNotice);
            }

            public void onToggled(Boolean openNotice) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onToggleError(throwable);
            }

            public void onToggleError(Throwable e) throws Exception {

            }
        }));
    }

    @Override
    public void selectTab(int pos) {
        // The pos argument is used as the special-area selection and as the current SKU id, not as
        // a tab position. JPush tags are also refreshed from the user's important-notice setting.
        SpecialAreaUtils.selectSpecialArea(pos);
        AppInitManager.getInstance().setJPushTags(activity, SsxPreferences.isImportantNoticeEnabled(activity, "" + SsxLoginHelper.getUserId()));
        SkuHelper.INSTANCE.setSKU_ID_CURRENT(pos);
    }

    @Override
    public void loadData() {
        // Requests the subject name for the stored SKU and the current user. Success triggers
        // showLoading, which reloads the big-main list; the returned name is not used.
        mainViewModel.getSubjectName(SsxPreferences.getSku(activity), UserInfoHelper.getInstance().getUserId()).subscribe(new CallbackObserver<>(new Consumer<String>() {
            @Override
            public void accept(String tag) throws Exception {
                onNameLoaded(tag);
            }

            public void onNameLoaded(String name) throws Exception {
                showLoading();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onNameLoadError(throwable);
            }

            public void onNameLoadError(Throwable e) throws Exception {

            }
        }));
    }

    @Override
    public void refresh() {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        // Called from bindCallback and again each time loadData succeeds, so every call reloads
        // the big-main list.
        NetworkUtils2.refreshState(activity);
        EventBus.getDefault().post(new SpanHolder());
        loadMainTabs();
    }

    /**
     * 权限管理
     */
    private void showNoticePermission(FragmentActivity activity) {
        // The parameter hides the field of the same name; the dialog is queued on this.activity's
        // FragmentManager.
        boolean isSign = PermissionUtils.isNotificationEnabled(activity);
        if (!isSign) {
            // The handled flag is set before the dialog is queued through PuwManager with 1000.
            // Later calls skip the dialog for as long as isPermissionHandledToday reports true.
            if (!SsxPreferences.isPermissionHandledToday(activity)) {
                SsxPreferences.markPermissionHandled(activity);
                NoticePermissionDialog permissionDialog = new NoticePermissionDialog();
                PuwManager.getInstance().addDialogFragment(this.activity.getSupportFragmentManager(),permissionDialog,NoticePermissionDialog.class.getSimpleName(), 1000);
            }
        }
    }
}
