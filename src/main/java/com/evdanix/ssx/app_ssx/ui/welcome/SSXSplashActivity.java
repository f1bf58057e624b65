package com.evdanix.ssx.app_ssx.ui.welcome;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.privacyguide.PrivacyGuideHost;
import com.evdanix.privacyguide.PrivacyGuideManager;
import com.evdanix.ssx.app_ssx.AppResources;
import com.evdanix.ssx.app_ssx.MessageNavigator;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.BigMainCache;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.example.welcome_banner.BannerApi;
import com.example.welcome_banner.BannerCache;
import com.example.welcome_banner.BannerImageUtils;
import com.example.welcome_banner.BaseModle;
import com.example.welcome_banner.WelcomeBanner;
import com.example.welcome_banner.WelcomeBannerEvent;
import com.example.welcome_banner.WelcomeBannerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.PayClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Until the privacy guide is accepted PrivacyGuideManager shows it here (other
 * screens are sent back to the launcher); then the splash ad that BannerCache holds runs, and its
 * end (WelcomeBannerEvent -1) opens the profile survey on a first start (no exam chosen yet) or the
 * main screen. A tap on the ad also opens what the ad points at. Leaving, it fetches the next
 * start's ad (common/findAppStartPage).
 */
public class SSXSplashActivity extends BaseActivity implements PrivacyGuideHost {

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.ssx_activity_splash;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        PrivacyGuideManager.getInstance().showIfNeeded(this);
    }

    @Override
    public void showPrivacyGuide() {
        if (BannerCache.loadBanner(this) == null) {
            goOn();
        } else if (getSupportFragmentManager().findFragmentById(AppResources.Ids.ssx_splash_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.Ids.ssx_splash_container, new WelcomeBannerFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeBanner(WelcomeBannerEvent event) {
        if (isFinishing()) {
            return;
        }
        goOn();
        openAd(event);
    }

    /** Opens what a tapped ad points at, above the screen that the launcher went on to. */
    private void openAd(WelcomeBannerEvent event) {
        switch (event.getType()) {
            case 2:
                TopicDetailActivity.Launcher.startFromAd(this, event.getTopicId(), null, event.getPicUrl(), -1);
                break;
            case 5:
            case 8:
                ARouter.getInstance().build("/ssx/web/WebViewActivity")
                        .withString("extra_url", event.getUrl())
                        .navigation(this);
                break;
            case 7:
            case 9:
                MessageNavigator.openGoodsDetail(this, String.valueOf(event.getCommodityId()), PayClient.SourceType.other);
                break;
            default:
                break;
        }
    }

    private void goOn() {
        fetchStartPage(getApplicationContext());
        String next = BigMainCache.getBigMain(this) == null
                ? "/ssx/welcome/SSXGuideUserInfoActivity" : "/ssx/main/SSXMainNewActivity";
        ARouter.getInstance().build(next).navigation(this);
        finish();
    }

    /** Keeps the answer for the next start: a banner is saved and its image preloaded, none clears the cache. */
    private static void fetchStartPage(final Context context) {
        int vip = SsxLoginHelper.isVipForSku(context) ? 1 : 0;
        BannerApi.getBannerService(context)
                .findStartPage(AppConfig.getInstance().getAppType(), SsxPreferences.getCurrentSku(context), vip)
                .enqueue(new Callback<BaseModle<WelcomeBanner>>() {
                    @Override
                    public void onResponse(Call<BaseModle<WelcomeBanner>> call, Response<BaseModle<WelcomeBanner>> response) {
                        BaseModle<WelcomeBanner> body = response.body();
                        if (body == null || body.getState() != 0) {
                            return;
                        }
                        WelcomeBanner banner = body.getResInfo();
                        if (banner == null) {
                            BannerCache.clearBanner(context);
                        } else {
                            BannerCache.saveBanner(banner, context);
                            BannerImageUtils.preloadImage(context, BannerImageUtils.toBannerUri(context, banner.getLogoImg()));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModle<WelcomeBanner>> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
