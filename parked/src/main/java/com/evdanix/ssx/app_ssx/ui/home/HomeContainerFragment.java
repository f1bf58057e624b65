/*
 * Drives the home tab's outer screen: a top bar whose icons and subject label open dialogs,
 * screens or the consult flow, a pull-to-refresh layout, a loading animation and a floating advert
 * image. A HomeTabController built in initView runs the tab content through the child fragment
 * manager. Bus events delivered on the main thread feed that controller: a BigMainEvent re-applies
 * main data, a TextualItem switches subject, and an IndexHolder also reloads the advert. Advert
 * data goes from loadAdvertising into the advertising field, then through the activityId in its
 * link to queryActivityStatus and on to updateFloatImage. viewModel is set only in initViewModel,
 * so both network calls need that to have run first.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.DuiaManagedPuw.DialogLocation;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.app_ssx.ui.SwitchSubjectActivity;
import com.evdanix.ssx.app_ssx.ui.dialog.FocusOnWxDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.JumpWxLPDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.NewRegisterBenefitsDialog;
import com.evdanix.ssx.app_ssx.ui.home.contract.HomeContainerViews;
import com.evdanix.ssx.app_ssx.ui.home.presenter.HomeTabController;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ImageLoader;
import com.evdanix.ssx.lib_common.observer.CallbackObserver;
import com.evdanix.ssx.lib_common.ssx.ResourceIds;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.holder.BigMainEvent;
import com.evdanix.ssx.lib_common.ssx.holder.ImageHolder;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.ssx.holder.RangeHolder;
import com.evdanix.ssx.lib_common.ssx.holder.SpanHolder;
import com.evdanix.ssx.lib_common.ssx.holder.TextualItem;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.ui.widget.CircleImageView;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.TextViewUtils;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 首页
 */
public class HomeContainerFragment extends TabBaseFragment implements View.OnClickListener, HomeContainerViews.HomeContainerView, OnRefreshListener {
    private TextView tvCurrentSubject;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader header;
    private ConstraintLayout loadingLayout;
    private CircleImageView floatImage;
    private SSXHomeVM viewModel;
    /**
     * First advert of the last successful loadAdvertising call, null until one arrives;
     * updateFloatImage and the float image click both read it.
     */
    private AdvertisingVo advertising;
    private ImageView skuSwitcher;
    private ImageView xnIcon;
    private ImageView clockinIcon;
    private ImageView loadingGif;
    private ImageView moreSkuIcon;
    private ImageView wechatIcon;
    private FrameLayout container;

    /**
     * Null until initView runs, which is why onHiddenChanged checks it; the bus handlers use it
     * without a check.
     */
    private HomeTabController presenter;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.ssx_fragment_new_homepage;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvCurrentSubject = view.findViewById(AppResources.Ids.ssx_home_tv_current_subject);
        refreshLayout = view.findViewById(AppResources.Ids.ssx_home_refresh);
        refreshLayout.setOnRefreshListener(this);
        loadingLayout = view.findViewById(AppResources.Ids.cl_ssx_loading);
        floatImage = view.findViewById(AppResources.Ids.ssx_civ_home_jump_wxp_dialog);
        skuSwitcher = view.findViewById(AppResources.Ids.ssx_home_ic_nav_sku_switcher);
        xnIcon = view.findViewById(AppResources.Ids.ssx_home_iv_nav_xn);
        clockinIcon = view.findViewById(AppResources.Ids.ssx_home_iv_nav_clockin);
        container = view.findViewById(AppResources.Ids.fl_main_container);
        loadingGif = view.findViewById(AppResources.Ids.iv_gif_ssx_home_loading);
        header = view.findViewById(AppResources.Ids.ssx_home_header);
        header.b(10.0F);
        header.a(10.0F);
        header.a(getResources().getColor(AppResources.ColorIds.ssx_gray));
        moreSkuIcon = view.findViewById(AppResources.Ids.ssx_home_iv_nav_more_sku);
        wechatIcon = view.findViewById(AppResources.Ids.ssx_home_iv_nav_wechat);
        // The controller gets this fragment as its view and the child fragment manager, the same
        // manager the bus handlers pass to it later.
        presenter = new HomeTabController(this);
        presenter.init(getContext(), getChildFragmentManager());
        // The loading animation starts visible; nothing in this class calls showLoading(false), so
        // hiding it is left to the controller through the view interface.
        showLoading(true);
        // All seven clickable views share onClick, which tells them apart by view id.
        skuSwitcher.setOnClickListener(this);
        xnIcon.setOnClickListener(this);
        clockinIcon.setOnClickListener(this);
        floatImage.setOnClickListener(this);
        moreSkuIcon.setOnClickListener(this);
        tvCurrentSubject.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        EventBus.getDefault().a(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().c(this);
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SSXHomeVM.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkuSelect(BigMainEvent event) {
        presenter.applyMainData(getContext(), getChildFragmentManager(), event.getBigMain());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopRefresh(SpanHolder holder) {
        refreshLayout.b();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogStatusChange(IndexHolder holder) {
        loadAdvertising(SsxPreferences.getCurrentSku(getContext()));
        if (AppConfig.getInstance().getAppType() == 8) {
            Log.d("PthLoginChanged", "onLogStatusChange");
            AppConfig.getInstance().getLoginListener().onLoginChanged();
        }
        if (holder.getValue() == 1) {
            presenter.bindClockIn(getChildFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoseSubject(TextualItem item) {
        presenter.switchSubject(getContext(), getChildFragmentManager(), item.getText(), item.getTitle(), item.getSubtitle());
    }

    @Override
    public void onSkuCountChanged(int skuCount) {

    }

    @Override
    public void onSubjectChanged(int subject) {

    }

    @Override
    public void onTabSelected(int id) {

    }

    /**
     * A logged-out user always gets the float image. A logged-in user gets it only when
     * hasPurchased emits true; an error also shows it, so only an explicit false hides it.
     */
    public void queryActivityStatus(int activityId) {
        if (SsxLoginHelper.isLoggedIn()) {
            viewModel.hasPurchased(activityId).subscribe(new CallbackObserver<>(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean purchased) throws Exception {
                    updateFloatImage(purchased);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    updateFloatImage(true);
                }
            }));
        } else {
            updateFloatImage(true);
        }
    }

    /**
     * Shows the image only when an advert is loaded and visible is true; otherwise it is hidden,
     * even if visible is true. The advert's image URL is loaded first. Then a non-empty
     * HOME_FLOAT_PICTURE value from online config goes to a second ImageLoader chain together with
     * the ssx_btn_home_sus_live drawable; when that value is empty, the drawable is set directly.
     */
    private void updateFloatImage(boolean visible) {
        if (advertising != null && visible) {
            floatImage.setVisibility(View.VISIBLE);
            ImageLoader.with(floatImage)
                    .b(UrlUtils.buildUrl(advertising.getImage()))
                    .N()
                    .R()
                    .c();
            String floatPictureUrl = OnlineConfigManager.getInstance().getConfig(getContext(), "HOME_FLOAT_PICTURE");
            if (!TextUtils.isEmpty(floatPictureUrl)) {
                ImageLoader.with(floatImage)
                        .b(floatPictureUrl).
                        c(AppResources.DrawableIds.ssx_btn_home_sus_live)
                        .N()
                        .R()
                        .a(floatImage);
            } else {
                floatImage.setImageResource(AppResources.DrawableIds.ssx_btn_home_sus_live);
            }

        } else {
            floatImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // loadingLayout is made visible here and not hidden anywhere in this class.
        loadingLayout.setVisibility(View.VISIBLE);
        EventBus.getDefault().d(new RangeHolder());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Logged-out users get the register benefits dialog instead of the advert. The logged-in
        // branch needs advertising to be non-null, and updateFloatImage makes the image visible
        // only once it is set. Each dialog here goes through PuwManager with the same 1000 and
        // ANY_WHERE arguments.
        if (id == AppResources.Ids.ssx_civ_home_jump_wxp_dialog) {
            if (!SsxLoginHelper.isLoggedIn()) {
                PuwManager.getInstance().addDialogFragment(getActivity().getSupportFragmentManager(),
                        new NewRegisterBenefitsDialog(), NewRegisterBenefitsDialog.class.getSimpleName(),
                        1000, DialogLocation.ANY_WHERE);
            } else {
                JumpWxLPDialog wxLPNoLoginDialog = new JumpWxLPDialog();
                wxLPNoLoginDialog.setData(null, advertising.getImage(), advertising.getTypeContent(), advertising.getId());
                PuwManager.getInstance().addDialogFragment(getActivity().getSupportFragmentManager(),
                        wxLPNoLoginDialog, JumpWxLPDialog.class.getSimpleName(),
                        1000, DialogLocation.ANY_WHERE);
            }
        } else if (id == AppResources.Ids.ssx_home_ic_nav_sku_switcher) {
            EventBus.getDefault().d(new ImageHolder());
        } else if (id == AppResources.Ids.ssx_home_iv_nav_xn) {
            MobclickAgent.onEvent(getContext(), "syzixun");
            MessageNavigator.startConsult(getContext(), "home_page",
                    "c_rt_consult",
                    ResourceIds.rcZjsyysjzxhzc, "c_rt_consult");
        } else if (id == AppResources.Ids.ssx_home_iv_nav_clockin) {
            // Logged-in users go to the controller; others start login tagged with the current sku
            // and the home_page source.
            if (SsxLoginHelper.isLoggedIn()) {
                presenter.release(getContext());
            } else {
                SsxLoginHelper.startLoginWithSku(getContext(), SsxPreferences.getCurrentSku(getContext()), "home_page", "r_syzcwz_homeregister");
            }
        } else if (id == AppResources.Ids.ssx_home_iv_nav_more_sku
                || id == AppResources.Ids.ssx_home_tv_current_subject) {
            SwitchSubjectActivity.start(getContext());
            if (getActivity() != null) {
                getActivity().overridePendingTransition(AppResources.AnimIds.ani_activity_top_in, 0);
            }
        } else if (id == AppResources.Ids.ssx_home_iv_nav_wechat) {
            // Unlike the float image dialogs, this one uses the fragment's own fragment manager
            // rather than the activity's support manager.
            PuwManager.getInstance().addDialogFragment(getFragmentManager(), new FocusOnWxDialog(),
                    FocusOnWxDialog.class.getSimpleName(),
                    1000, DialogLocation.ANY_WHERE);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingGif.setVisibility(View.VISIBLE);
            // Glide is given the raw resource ssx_home_loading as the model for loadingGif.
            Glide.with(loadingGif)
                    .g()
                    .a(Integer.valueOf(AppResources.RawIds.ssx_home_loading))
                    .a(loadingGif);
        } else {
            loadingGif.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadAdvertising(int skuId) {
        // Requests up to 20 adverts for the app type and sku, then keeps only the first. An empty
        // list makes get(0) throw inside map, so no item reaches the success consumer.
        viewModel.getAdvertisements(AppConfig.getInstance().getAppType(), skuId, 20)
                .map(new Function<List<AdvertisingVo>, AdvertisingVo>() {
                    @Override
                    public AdvertisingVo apply(List<AdvertisingVo> vos) throws Exception {
                        return vos.get(0);
                    }
                })
                .subscribe(new CallbackObserver<>(new Consumer<AdvertisingVo>() {
                    @Override
                    public void accept(AdvertisingVo vo) throws Exception {
                        advertising = vo;
                        String typeContent = advertising.getTypeContent();
                        // The activity id is read from the query of the advert's typeContent: a
                        // value ending in ?activityId=42 leads to queryActivityStatus(42). A
                        // missing or non-numeric id makes Integer.valueOf throw; the exception is
                        // printed and the float image keeps its previous state.
                        try {
                            Uri uri = Uri.parse(typeContent);
                            String activityId = uri.getQueryParameter("activityId");
                            queryActivityStatus(Integer.valueOf(activityId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        floatImage.setVisibility(View.GONE);
                    }
                }));
    }

    @Override
    public void setCurrentSubject(String subjectName) {
        tvCurrentSubject.setText(subjectName);
        // The label is resized for its new text, with bounds 18 and 26.
        TextViewUtils.fitTextSize(tvCurrentSubject, 18, 26);
    }

    @Override
    public void showEmptyState() {

    }
}
