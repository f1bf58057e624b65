/*
 * Hosts the home tab: it wires the toolbar icons, pull-to-refresh and a floating advertisement
 * icon, and keeps child fragments in one container, a native content fragment and, when the app
 * type is 8, a Putonghua fragment built by the app config's handler. Most data arrives through
 * EventBus: a BigMainEvent stores the chosen sku, fills the subject list and picks the saved
 * subject, and switchSubject then saves that subject, shows the matching child fragment and posts
 * a SubjectChangeEvent for the native content. Pull-to-refresh shows the loading layer and posts a
 * RangeHolder, and the spinner ends when a BigMainEvent or SpanHolder arrives. The advertisement
 * chain runs loadAdvertising, then loadActivityAd, then showWxJumpIcon, and shares the advertising
 * field with the click handler.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.android.duia.courses.calendar.CourseNoticeHelper;
import com.evdanix.common.CommonUtils2;
import com.evdanix.clockin.service.ClockModuleService;
import com.evdanix.clockin.service.ClockModuleServiceImpl;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.DuiaManagedPuw.DialogLocation;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.ui.SwitchSubjectActivity;
import com.evdanix.ssx.app_ssx.ui.dialog.FocusOnWxDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.JumpWxLPDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.rx.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.FeedbackManager;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.holder.BigMainEvent;
import com.evdanix.ssx.lib_common.ssx.holder.ImageHolder;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.ssx.holder.RangeHolder;
import com.evdanix.ssx.lib_common.ssx.holder.SpanHolder;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectChangeEvent;
import com.evdanix.ssx.lib_common.ssx.holder.SubjectListHolder;
import com.evdanix.ssx.lib_common.ssx.holder.TextualItem;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.NetworkUtils2;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.TextViewUtils;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pay.freelogin.WapJumpUtils;

/**
 * Implements the click, refresh, popup-dismiss and immersion bar callbacks itself, so the icon
 * clicks and the pull-to-refresh registered in initView land on this instance.
 */
public class HomeNewFragment extends TabBaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener, com.gyf.immersionbar.components.SimpleImmersionOwner, OnRefreshListener {

    private ImageView wechatIcon;
    private ConstraintLayout loadingLayout;
    private ImageView loadingGif;
    /**
     * Subjects of the current sku. onSkuSelect replaces the contents, switchSubject and
     * onChoseSubject index into it, and the same list is posted to the subject switcher.
     */
    private List<SubjectVo> subjects = new ArrayList<>();

    private FrameLayout mainContainer;
    private ImageView clockinIcon;
    private SmartRefreshLayout refreshLayout;

    private CircleImageView wxJumpImage;
    private SSXHomeVM homeViewModel;
    private TextView currentSubjectText;
    /**
     * Latest advertisement from loadAdvertising. It stays null until a load succeeds, and
     * showWxJumpIcon keeps the floating icon hidden while it is null.
     */
    private AdvertisingVo advertising;
    private ImageView xnIcon;
    /**
     * Putonghua child fragment, created only when the app type is 8. switchSubject shows and hides
     * it with commitNow.
     */
    private Fragment pthFragment;
    private ImageView moreSkuIcon;
    /**
     * Native home content, found by the tag homeContentNative or created in initView. onResume and
     * onHiddenChanged forward to it, so initView must have run first.
     */
    private HomeContentFragment contentFragment;
    private ClassicsHeader header;
    private ImageView skuSwitcherIcon;
    /**
     * Created with the fragment so that its click, text and index callbacks can be attached in
     * initView before the clock-in icon starts it.
     */
    private ClockModuleService clockInEntry = new ClockModuleServiceImpl();

    @Override
    public int getLayoutId() {
        return R.layout.ssx_fragment_new_homepage;
    }

    /**
     * Finds the views, styles the refresh header, sets the listeners, registers with EventBus and
     * adds every child fragment hidden, so no content shows until switchSubject picks one.
     */
    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        currentSubjectText = contentView.findViewById(R.id.ssx_home_tv_current_subject);
        refreshLayout = contentView.findViewById(R.id.ssx_home_refresh);
        // Registers this fragment as the pull-to-refresh listener, so a pull reaches onRefresh().
        refreshLayout.setOnRefreshListener(this);
        loadingLayout = contentView.findViewById(R.id.cl_ssx_loading);
        wxJumpImage = contentView.findViewById(R.id.ssx_civ_home_jump_wxp_dialog);
        skuSwitcherIcon = contentView.findViewById(R.id.ssx_home_ic_nav_sku_switcher);
        xnIcon = contentView.findViewById(R.id.ssx_home_iv_nav_xn);
        clockinIcon = contentView.findViewById(R.id.ssx_home_iv_nav_clockin);
        mainContainer = contentView.findViewById(R.id.fl_main_container);
        loadingGif = contentView.findViewById(R.id.iv_gif_ssx_home_loading);
        header = contentView.findViewById(R.id.ssx_home_header);
        header.setDrawableArrowSize(10.0F);
        header.setDrawableProgressSize(10.0F);
        header.setAccentColor(getResources().getColor(R.color.ssx_gray));
        moreSkuIcon = contentView.findViewById(R.id.ssx_home_iv_nav_more_sku);
        wechatIcon = contentView.findViewById(R.id.ssx_home_iv_nav_wechat);
        // Plays the bundled loading animation as a GIF inside the loading layer that switchSubject
        // and onRefresh show and hide.
        Glide.with(contentView)
                .asGif()
                .load(Integer.valueOf(R.raw.ssx_home_loading))
                .into(loadingGif);
        skuSwitcherIcon.setOnClickListener(this);
        xnIcon.setOnClickListener(this);
        clockinIcon.setOnClickListener(this);
        wxJumpImage.setOnClickListener(this);
        // Taps on the more-sku icon and on the subject title share one stream. throttleFirst lets
        // through only the first tap in each one-second window, so a quick double tap opens the
        // switcher once.
        com.jakewharton.rxbinding2.view.RxView.clicks(moreSkuIcon)
                .mergeWith(com.jakewharton.rxbinding2.view.RxView.clicks(currentSubjectText))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((o) -> HomeNewFragment.this.onSwitchSubjectClick(o));
        wechatIcon.setOnClickListener(this);
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against initView running again. onDestroy removes the registration.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // Only app type 8 has the Putonghua page. Its fragment goes into the shared container
        // under the tag pthHomeFragment and is hidden at once.
        if (AppConfig.getInstance().getAppType() == 8) {
            if (pthFragment != null) {
                pthFragment = getChildFragmentManager().findFragmentByTag("pthHomeFragment");
                getChildFragmentManager().beginTransaction().hide(pthFragment).commitAllowingStateLoss();
            } else {
                // The handler builds the fragment for the virtual sku saved in preferences.
                pthFragment = AppConfig.getInstance().getPthHandler().createFragment(SsxPreferences.getPthVirtualSku(getContext()));
                getChildFragmentManager().beginTransaction().add(R.id.fl_main_container, pthFragment, "pthHomeFragment").hide(pthFragment).commitAllowingStateLoss();
            }
        }
        // A fragment already stored under the tag is reused, and this transaction leaves it
        // hidden. Otherwise a new one is added hidden with commitNow, so it is attached before
        // switchSubject shows it.
        if (findContentFragment() != null) {
            contentFragment = findContentFragment();
            getChildFragmentManager().beginTransaction().show(contentFragment).hide(contentFragment).commitAllowingStateLoss();
        } else {
            contentFragment = new HomeContentFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_main_container, contentFragment,
                    "homeContentNative").hide(contentFragment).commitNow();
        }

        // On a click, the clock-in module opens feedback only when a network is available;
        // otherwise it shows a short toast.
        clockInEntry.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "ucyijian");
                if (NetworkUtils2.isNetworkAvailable(getContext())) {
                    FeedbackManager.getInstance().openFeedback(getActivity(), false);
                } else {
                    Toast.makeText(getContext(), R.string.ssx_res_net, Toast.LENGTH_SHORT).show();
                }
            }
        });

        clockInEntry.setTextListener(new ClockModuleService.TextCallback() {
            @Override
            public void onText(@NotNull String text) {
                // Text from the clock-in module goes to the share helper, with two empty leading
                // arguments.
                SsxPreferences.shareContent(getContext(), "", "", text);
            }
        });

        clockInEntry.setIndexListener(new ClockModuleService.IndexCallback() {
            @Override
            public void onIndex(int index) {
                // Index 0 and index 1 both open the book shop for the current sku, with 1 and 3 as
                // the third argument. Other indexes do nothing, and both cases are skipped when
                // the fragment has no context.
                switch (index) {
                    case 0:
                        if (getContext() != null) {
                            WapJumpUtils.jumpToBookShop(getContext(), SsxPreferences.getCurrentSku(getActivity()) + "", 1, "home_page");
                        }
                        break;
                    case 1:
                        if (getContext() != null) {
                            WapJumpUtils.jumpToBookShop(getContext(), SsxPreferences.getCurrentSku(getActivity()) + "", 3, "home_page");
                        }
                        break;
                    default:
                        break;
                }


            }

        });
    }

    /**
     * The subject list is posted sticky before the activity starts, so the switcher still receives
     * it when it registers after the post. The activity slides in from the top, with no exit
     * animation.
     */
    private void onSwitchSubjectClick(Object o) throws Exception {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SubjectListHolder(subjects));
        SwitchSubjectActivity.start(getContext());
        if (getActivity() != null)
            getActivity().overridePendingTransition(R.anim.ani_activity_top_in, 0);
    }

    private HomeContentFragment findContentFragment() {
        return (HomeContentFragment) getChildFragmentManager().findFragmentByTag("homeContentNative");
    }

    /**
     * Forwards the hidden state to the content fragment. When the tab becomes visible for a
     * logged-in user, it also checks course notices.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (contentFragment != null) contentFragment.onHiddenChanged(hidden);
        if (!hidden && SsxLoginHelper.isLoggedIn()) {
            CourseNoticeHelper.Companion.checkNotice(requireActivity());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    /**
     * Tells the content fragment and the dialog manager that the home screen resumed; onPause
     * sends the matching pause to the dialog manager.
     */
    @Override
    public void onResume() {
        super.onResume();
        contentFragment.onParentResume();
        PuwManager.getInstance().onHomeFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PuwManager.getInstance().onHomeFragmentPause();
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // The view model is scoped to this fragment and must exist before loadAdvertising or
        // loadActivityAd runs.
        homeViewModel = ViewModelProviders.of(this).get(SSXHomeVM.class);
    }


    /**
     * Runs on the main thread for each BigMainEvent. It ends any refresh, hides the loading layer,
     * stores the sku, name and group id, reloads the advertisement and rebuilds the subjects, then
     * switches to the saved subject.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuSelect(BigMainEvent event) {
        NetworkUtils2.refreshState(getContext());
        refreshLayout.finishRefresh();
        loadingLayout.setVisibility(View.GONE);
        subjects.clear();
        CommonUtils2.setSku(getContext(), event.getBigMain().getSku());
        CommonUtils2.setSkuName(getContext(), event.getBigMain().getSkuName());
        CommonUtils2.setGroupId(getContext(), event.getBigMain().getGroupId());
        loadAdvertising(event.getBigMain().getSku());
        subjects.addAll(event.getBigMain().getSubjectRelation());
        // Picks the last subject whose id equals the saved current subject, or index 0 when none
        // match. With ids A, B, C and B saved, index is 1. The list needs at least one subject for
        // the get calls that follow.
        int index = 0;
        for (int i = 0; i < subjects.size(); i++) {
            if (subjects.get(i).getSubjectId().equals(SsxPreferences.getCurrentSubject(getContext()))) {
                index = i;
            }
        }
        currentSubjectText.setText(subjects.get(index).getSubjectTypeName());
        switchSubject(index, subjects.get(index).getSubjectTypeName());
        if (SsxLoginHelper.isLoggedIn() ) {
            CourseNoticeHelper.Companion.checkNotice(requireActivity());
        }
    }

    /**
     * Ends the refresh spinner when a SpanHolder is posted. Subjects and the loading layer are
     * left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRefresh(SpanHolder event) {
        refreshLayout.finishRefresh();
    }

    /**
     * On an IndexHolder event, reloads the advertisement for the saved sku. It also refreshes the
     * Putonghua handler when the app type is 8, and checks course notices for a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogStatusChange(IndexHolder event) {
        loadAdvertising(SsxPreferences.getCurrentSku(getContext()));
        if (AppConfig.getInstance().getAppType() == 8) {
            Log.d("PthLoginChanged", "onLogStatusChange");
            AppConfig.getInstance().getPthHandler().onRefresh();
        }
        if (SsxLoginHelper.isLoggedIn() ) {
            CourseNoticeHelper.Companion.checkNotice(requireActivity());
        }
    }

    /**
     * The event code is used directly as an index into subjects, so it must be a valid position in
     * the current list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoseSubject(TextualItem event) {
        switchSubject(event.getCode(), event.getText());
    }


    /**
     * Requests advertisements for the app type and sku, with 20 as the third argument, and keeps
     * only the first. An empty list makes get(0) throw inside map, which RxJava turns into an
     * error on the stream.
     */
    private void loadAdvertising(int sku) {
        homeViewModel.getAdvertisements(AppConfig.getInstance().getAppType(), sku, 20)
                .map(new Function<List<AdvertisingVo>, AdvertisingVo>() {
                    @Override
                    public AdvertisingVo apply(List<AdvertisingVo> advertisingVos) throws Exception {
                        return advertisingVos.get(0);
                    }
                })
                .subscribe(new CallbackObserver<>(new Consumer<AdvertisingVo>() {
                    @Override
                    public void accept(AdvertisingVo advertisingVo) throws Exception {
                        onAdvertisingLoaded(advertisingVo);
                    }

                    private void onAdvertisingLoaded(AdvertisingVo advertisingVo) throws Exception {
                        advertising = advertisingVo;
                        // The ad's type content is parsed as a URI, and its activityId query value
                        // drives the purchase check. For content ending in ?activityId=42, this
                        // calls loadActivityAd(42). A missing or non-numeric value throws, is
                        // printed, and leaves the icon as it was.
                        String typeContent = advertising.getTypeContent();
                        try {
                            Uri uri = Uri.parse(typeContent);
                            String id = uri.getQueryParameter("activityId");
                            loadActivityAd(Integer.valueOf(id));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onAdvertisingError(throwable);
                    }

                    private void onAdvertisingError(Throwable throwable) throws Exception {
                        // A failed advertisement request hides the floating icon.
                        wxJumpImage.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * For a logged-in user, the purchase flag from the view model decides the icon. A failed check
     * and a logged-out user both pass true, so the icon shows.
     */
    private void loadActivityAd(int activityId) {
        if (SsxLoginHelper.isLoggedIn()) {
            homeViewModel.hasPurchased(activityId).subscribe(new CallbackObserver<>(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean data) throws Exception {
                    onPurchasedLoaded(data);
                }

                private void onPurchasedLoaded(Boolean data) throws Exception {
                    showWxJumpIcon(data);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    onPurchasedError(throwable);
                }

                private void onPurchasedError(Throwable throwable) throws Exception {
                    showWxJumpIcon(true);
                }
            }));
        } else {
            showWxJumpIcon(true);
        }
    }

    /**
     * Shows the floating icon only when an advertisement is stored and the flag is true. The ad
     * image is preloaded, and the icon uses the HOME_FLOAT_PICTURE online config URL when one is
     * set, or the bundled picture otherwise.
     */
    private void showWxJumpIcon(boolean data) {
        if (advertising != null && data) {
            wxJumpImage.setVisibility(View.VISIBLE);
            ImageLoader.with(getContext()).load(UrlUtils.buildUrl(advertising.getImage())).dontAnimate().centerCrop().preload();
            String config = OnlineConfigManager.getInstance().getConfig(getContext(), "HOME_FLOAT_PICTURE");
            if (!TextUtils.isEmpty(config)) {
                ImageLoader.with(getContext())
                        .load(config)
                        .placeholder(R.mipmap.ssx_btn_home_sus_live)
                        .dontAnimate()
                        .centerCrop()
                        .into(wxJumpImage);
            } else {
                wxJumpImage.setImageResource(R.mipmap.ssx_btn_home_sus_live);
            }
        } else {
            wxJumpImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDismiss() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadingLayout.setVisibility(View.VISIBLE);
        if (SsxLoginHelper.isLoggedIn()) {
            CourseNoticeHelper.Companion.checkNotice(requireActivity());
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new RangeHolder());
    }

    /**
     * Dispatches by view id. The floating icon opens a register dialog for guests or the ad dialog
     * for logged-in users, and the switcher icon posts an ImageHolder. The consult, clock-in and
     * WeChat icons open their own screens or dialogs. Every dialog goes through PuwManager with
     * 1000 and the home fragment location.
     */
    @Override
    public void onClick(final View v) {
        int i = v.getId();
        if (i == R.id.ssx_civ_home_jump_wxp_dialog) {
            if (!SsxLoginHelper.isLoggedIn()) {
                PuwManager.getInstance().addDialogFragment(getFragmentManager(), new NewRegisterBenefitsDialog(),
                        NewRegisterBenefitsDialog.class.getSimpleName(), 1000,
                        DialogLocation.HOME_FRAGMENT);
            } else {
                JumpWxLPDialog dialog = new JumpWxLPDialog();
                // The dialog receives the stored advertisement's image, type content and id, which
                // loadAdvertising set before showWxJumpIcon made this icon visible.
                dialog.setData(null, advertising.getImage(), advertising.getTypeContent(), advertising.getId());
                PuwManager.getInstance().addDialogFragment(getFragmentManager(), dialog,
                        JumpWxLPDialog.class.getSimpleName(), 1000,
                        DialogLocation.HOME_FRAGMENT);
            }
        } else if (i == R.id.ssx_home_ic_nav_sku_switcher) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ImageHolder());
        } else if (i == R.id.ssx_home_iv_nav_xn) {
            MobclickAgent.onEvent(getContext(), "syzixun");
            MessageNavigator.startConsult(getContext(), "home_page", "c_rt_consult", ResourceIds.rcZjsyysjzxhzc, "c_rt_consult");
        } else if (i == R.id.ssx_home_iv_nav_clockin) {
            if (SsxLoginHelper.isLoggedIn()) {
                clockInEntry.startClockIn(getContext());
            } else {
                SsxLoginHelper.startLoginWithSku(getContext(), SsxPreferences.getCurrentSku(getContext()), "home_page", "r_syzcwz_homeregister");
            }
        } else if (i == R.id.ssx_home_iv_nav_wechat) {
            PuwManager.getInstance().addDialogFragment(getFragmentManager(), new FocusOnWxDialog(), FocusOnWxDialog.class.getSimpleName(), 1000, DialogLocation.HOME_FRAGMENT);
        }
    }

    /**
     * Saves the subject name and id first, then swaps the visible child fragment. Only the
     * non-Putonghua branch posts a SubjectChangeEvent with the tiku and subject ids. The loading
     * layer shown at the start is hidden at the end of the same call, because commitNow runs the
     * transactions synchronously.
     */
    private void switchSubject(int index, String subjectName) {
        loadingLayout.setVisibility(View.VISIBLE);
        SsxPreferences.setCurrentSubjectName(getContext(), subjectName);
        SsxPreferences.setCurrentSubject(getContext(), subjects.get(index).getSubjectId());
        // the Putonghua subject shows the Putonghua page, every other subject the native content
        if (AppConfig.getInstance().getAppType() == 8 && subjectName.equals("普通话")) {
            AppConfig.getInstance().getPthHandler().onShow();
            getChildFragmentManager().beginTransaction().hide(contentFragment).show(pthFragment).commitNow();
            AppConfig.getInstance().getPthHandler().onRefresh();
            AppConfig.getInstance().getPthHandler().onStart();
            AppConfig.getInstance().getPthHandler().attach(getContext());
        } else {
            // Outside app type 8 no Putonghua fragment exists, so only the content fragment is
            // shown.
            if (AppConfig.getInstance().getAppType() == 8) {
                getChildFragmentManager().beginTransaction().hide(pthFragment).show(contentFragment).commitNow();
            } else {
                getChildFragmentManager().beginTransaction().show(contentFragment).commitNow();
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new SubjectChangeEvent(subjects.get(index).getTikuSubjectId(), subjects.get(index).getSubjectId()));
        }
        loadingLayout.setVisibility(View.GONE);
        currentSubjectText.setText(subjects.get(index).getSubjectTypeName());
        // Fits the title text size between 18 and 26 after the new subject name is set.
        TextViewUtils.fitTextSize(currentSubjectText, 18, 26);
    }

    public void onNavBarHeightChanged(int navBarHeight) {
        // A change in navigation bar height re-applies the status bar styling from initImmersionBar().
        initImmersionBar();
    }

    public void onNavBarStateChanged(int state) {

    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    public void onNavBarColorChanged(int color) {

    }

    @Override
    public void initImmersionBar() {
        // Status bar uses the home background colour, with dark status bar text.
        com.gyf.immersionbar.ImmersionBar.with(this).statusBarColor(R.color.ssx_home_bg).statusBarDarkFont(true).init();
    }

}
