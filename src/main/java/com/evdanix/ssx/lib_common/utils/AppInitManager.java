/*
 * Startup wiring for the app, kept in one lazily created singleton whose init methods each set up
 * one SDK or in-house module from the app-level config (env, app type, channel and keys). Most
 * init methods stand alone, but a few share state. registerLifecycleCallbacks stores the
 * Application that onActivityResumed later reads. setPayBookHandler supplies the handler that the
 * payment callback calls. initPthByAppType installs the handler that a type-"2" purchase attaches
 * to. Many modules get callbacks from here that lead back into login, ARouter navigation, EventBus
 * events and analytics, and each module gets the env string translated into its own numeric code,
 * which differs from module to module.
 */
package com.evdanix.ssx.lib_common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.evdanix.ai_class.frame.AiClassFrameHelper;
import com.evdanix.ai_class.frame.ClassListBean;
import com.evdanix.ai_class.frame.CustomHomeCallBack;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.base.BaseUtils;
import com.evdanix.download.DownloadManager;
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper;
import com.evdanix.duiba.base_core.global.config.AppTypeHelper;
import com.evdanix.duiba.base_core.global.config.ApplicationHelper;
import com.evdanix.duiba.base_core.global.config.PushHelper;
import com.evdanix.duiba.base_core.global.config.ShareHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.common.CommonUtils2;
import com.evdanix.frame.FrameConfig;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.user.UserSession;
import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.guide.GuideManager;
import com.evdanix.guide.activity.GuideActivity;
import com.evdanix.guide.event.GuideShowLoginEvent;
import com.evdanix.guide.event.LoginTypeEvent;
import com.evdanix.mock.MockExamLauncher;
import com.evdanix.module.ModuleRegistry;
import com.evdanix.play.PlayParams;
import com.evdanix.notice.utils.NoticeManager;
import com.evdanix.onlineconfig.core.OnlineConfigEnv;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.qbank_transfer.Callback2;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.evdanix.qbank_transfer.init.QbankInitListener;
import com.evdanix.specialarea.config.ResultListener;
import com.evdanix.specialarea.config.SkuChecker;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.ListHolder;
import com.evdanix.ssx.lib_common.ssx.holder.SwitchTabEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.view.DefaultSsxView;
import com.evdanix.ssx.lib_common.ssx.view.SsxView;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.TopActivityManager;
import com.evdanix.tool_core.helper.UmengEvents;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.textdown.utils.DatabaseManager;
import com.evdanix.textdown.utils.TextDownManager;
import com.evdanix.unique_id.DuiaUniqueID;
import com.evdanix.v2tongji.ActivityViewingStatistics;
import com.evdanix.video.rxdownload.RxRetrofitApp;
import com.evdanix.download.model.DownTaskItem;
import com.evdanix.videodown.task.DownTaskManager;
import com.evdanix.videodown.task.RecordProgress;
import com.evdanix.videodown.task.VideoCallback;
import com.evdanix.xn.ConsultConfig;
import com.evdanix.xn.ConsultManager;
import com.evdanix.xntongji.XnTongjiUtils;
import com.example.ad_banner.ADBanner;
import com.example.ad_banner.ADBannerAPI;
import com.example.ad_banner.IOnADClickListener;
import com.example.ad_banner.event.AdClickEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.mob.MobSDK;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.manager.LoginHelper;
import duia.duiaapp.login.core.manager.LoginSdk;
import duia.duiaapp.login.core.manager.OneKeyLoginManager;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.living.sdk.core.utils.LivingJumpAppUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import pay.clientZfb.CompanyInfo;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFeedback;
import pay.freelogin.WapLoginFreeUser;
import pay.webview.PayWebActivity;
import pay.webview.PayWebCallback;

/**
 * The only state held on the instance is the Application reference, which login popup was shown
 * last, and the pay-book handler; every other setting is pushed into other modules' static
 * helpers.
 */
public class AppInitManager {
    /**
     * Created by the first getInstance call; later calls return the same object.
     */
    private static AppInitManager instance;
    private Application application;
    /**
     * Records which login popup was shown last, so the "look around" event can report the matching
     * analytics key. It starts false, so if no show event came first, the common-login key is
     * reported.
     */
    private boolean isOneKeyLogin = false;

    public static AppInitManager getInstance(){
        if(instance == null){
            instance = new AppInitManager();
        }
        return instance;
    }

    /**
     * Registers the app-info provider with FrameConfig. Each getter reads the app config singleton
     * on every call instead of caching a value, so callers always see the config's current values.
     */
    public void initAppInfo() {
        FrameConfig.init(new AppInfoApi() {
            @Override
            public int getAppType() {
                return com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType();
            }

            @Override
            public int getAppId() {
                // The env is matched exactly and case-sensitively: "release" gives ENV_RELEASE,
                // "rdtest" gives ENV_RD, and anything else, such as "test", "dev" or null, falls
                // to ENV_TEST.
                String env=com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv();
                if("release".equals(env)){
                    return com.evdanix.config.AppConfig.ENV_RELEASE;
                }else if("rdtest".equals(env)){
                    return com.evdanix.config.AppConfig.ENV_RD;
                }else{
                    return com.evdanix.config.AppConfig.ENV_TEST;
                }
            }

            @Override
            public String getChannel() {
                return com.evdanix.ssx.lib_common.AppConfig.getInstance().getChannel();
            }

            @Override
            public String getUniqueId() {
                return DuiaUniqueID.Companion.getINSTANCE().getUniqueID();
            }

            @Override
            public String getAppName() {
                return com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppName();
            }

            @Override
            public boolean isDebug() {
                // Debug mode comes only from the channel name: the channel "debug" gives true and
                // any other channel gives false; the config's own isDebug flag is not read here.
                return getChannel().equals("debug");
            }
        },false);
        // The shared modules' settings (tool_core's hosts, the question bank's environment) take the same codes.
        AppInfoApi info = FrameConfig.getAppInfo();
        // Reads the values back through FrameConfig, so this config gets exactly what the provider
        // reports; for example, env "rdtest" becomes ENV_RD in both places.
        com.evdanix.config.AppConfig.init(info.getAppId(), info.getChannel(), info.getAppType(), info.isDebug());
    }

    /**
     * One listener for all activities. It switches screen-size adaptation off, feeds lifecycle
     * events to the live-jump helper, records the top activity, and tells the guide when a
     * login-related screen opens or closes.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks= new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Stops AutoSize density adaptation for each activity as it is created, so no screen
            // started through this app uses it.
            AutoSizeConfig.getInstance().stop(activity);
            LivingJumpAppUtils.onCreateActivity(activity);
            // While a privacy-protocol screen or one of the two login-SDK screens named here is
            // being created, the guide is told not to show its own login (FORBID_SHOW). Destroying
            // any of the same three screens posts ALLOW_SHOW.
            if (activity.getComponentName().getClassName().equals("com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity")
                    || activity.getComponentName().getClassName().equals("duia.duiaapp.login.core.view.NormalWebViewActivity")
                    || activity.getComponentName().getClassName().equals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity") ) {
                EventBus.getDefault().post(new GuideShowLoginEvent(GuideShowLoginEvent.GuideShowLoginType.FORBID_SHOW));
            }

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Both destroy hooks run for every destroyed activity, each with a fixed activity
            // class name passed alongside it.
            LivingJumpAppUtils.onDestoryedActivity("com.evdanix.ssx.app_ssx.ui.SSXMainActivity", activity);
            LivingJumpAppUtils.onDestoryedActivity("com.example.duia_customerService.CustomerServiceActivity", activity);
            if (activity.getComponentName().getClassName().equals("com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity")
                    || activity.getComponentName().getClassName().equals("duia.duiaapp.login.core.view.NormalWebViewActivity")
                    || activity.getComponentName().getClassName().equals("duia.duiaapp.login.ui.userlogin.login.view.LoginActivity") ) {
                EventBus.getDefault().post(new GuideShowLoginEvent(GuideShowLoginEvent.GuideShowLoginType.ALLOW_SHOW));
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Reads the application field. registerLifecycleCallbacks sets that field before it
            // registers this listener, so it is set by the time any resume arrives.
            LivingJumpAppUtils.onResumeActivity(activity, application);
            // Each resumed activity becomes the recorded top activity, passed together with the
            // main screen's class name; the reference count is then adjusted in the increasing
            // direction.
            TopActivityManager.getInstance().setTopActivity(activity,"com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity");
            TopActivityManager.getInstance().adjustRefCount(true);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Of the start/pause/stop events, only stop goes to the live-jump helper; start, pause
            // and save-state are no-ops.
            LivingJumpAppUtils.onStopActivity(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
    };

    /**
     * Must run before any activity is resumed, because it stores the Application that
     * onActivityResumed uses. The main module's callbacks are registered ahead of this class's
     * listener, so the platform calls them first for each event.
     */
    public void registerLifecycleCallbacks(Application application, String packageName) {
        this.application = application;
        //主模块
        Application.ActivityLifecycleCallbacks callbacks = ModuleRegistry.getLifecycleCallbacks("com.evdanix.ssx.app_ssx.ui.SSXMainActivity");
        // The registry may hold no callbacks for that activity key; in that case only this class's
        // own listener is registered.
        if (callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Publishes env, appType and channel to the module registry as a plain String-to-Object
        // map. appType is autoboxed to Integer, so readers must cast it back.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("env", com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv());
        hashMap.put("appType", com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType());
        hashMap.put("channel", com.evdanix.ssx.lib_common.AppConfig.getInstance().getChannel());
        ModuleRegistry.setParams(hashMap);
    }

    /**
     * Fills the global UserHelper from the login helper's stored state. initCoreHelpers writes the
     * same three fields, so whichever of the two runs last wins.
     */
    public void initUserInfo(Application application) {
        BaseUtils.init(application);
        ShareHelper.Companion.setIS_NEAD_SHARE(true);
        if (SsxLoginHelper.isLoggedIn()) { // 已经登录
            UserHelper.INSTANCE.setUSERID(SsxLoginHelper.getUserId());
            // A null or empty stored password is written as "", so UserHelper never holds null
            // here.
            if(TextUtils.isEmpty(SsxLoginHelper.getUserPassword())){
                UserHelper.INSTANCE.setPASSWORD("");
            }else {
                UserHelper.INSTANCE.setPASSWORD(SsxLoginHelper.getUserPassword());
            }
            // VIP status is asked of the login helper for the application, not derived from the
            // sku stored in preferences as initCoreHelpers does.
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(SsxLoginHelper.isVipForSku(application));
        } else { // 未登录
            // Logged-out defaults: user id 0, empty password, not VIP. initCoreHelpers uses the
            // same defaults.
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }
    }

    /**
     * A failed native library load (UnsatisfiedLinkError) is caught; Xlog is then not set up.
     */
    public void initXlog(Context context){
        // Both native libraries must load before any Xlog call. The first failure prints its stack
        // trace and returns, so Log.setLogImp is never reached and no Xlog appender is opened.
        try {
            System.loadLibrary("stlport_shared");
            System.loadLibrary("marsxlog");
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        // Both paths are sibling folders in the app-private files directory, one for the finished
        // logs and one for the appender's cache.
        final String logPath = context.getFilesDir()+ File.separator+"duiaxlog";

        final String cachePath = context.getFilesDir() +File.separator+"cachexlog";

        //init xlog
        boolean ssxDebug = com.evdanix.ssx.lib_common.AppConfig.getInstance().isDebug();
        // Debug builds pass a different first argument to appenderOpen and also send logs to the
        // console; other builds keep console output off. The name prefix and the remaining
        // arguments are the same in both cases.
        if (ssxDebug) {
            Xlog.appenderOpen(1, 0, cachePath, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.appenderOpen(2, 0, cachePath, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(false);
        }

        // Installed only after the appender is open, so the later Log.d and Log.e calls in this
        // class go through Xlog.
        Log.setLogImp(new Xlog());
    }

    /**
     * Starts the one-key login flow with the app's type, env and ids, fixed SDK options, and the
     * main activity the SDK should return to. The listener turns popup and button events into
     * analytics events, and turns "look around" into a jump to the main screen without logging in.
     */
    public void initOneKeyLogin(Application application){
        OneKeyLoginManager.getInstance().login(LoginSdk.createBuilder()
                .setAppType(com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType())
                .setEnv(com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv())
                .setSdkAppId(com.evdanix.ssx.lib_common.AppConfig.getInstance().getLoginAppId())
                .setContext(application)
                .setMainActivity("com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity") //主页面路径
                .setSdkType(2)
                .setAllowLogin(true)
                .setSdkKeys(true,com.evdanix.ssx.lib_common.AppConfig.getInstance().getSdkAppId(),com.evdanix.ssx.lib_common.AppConfig.getInstance().getSdkAppKey())
                .setShowAgreement(true)
                .setAutoLogin(true)
                .setEventListener(new LoginSdk.LoginSdkListener() {
                    @Override
                    public void onShowEvent(LoginSdk.ShowEvent __e) {
                        // Only three show events are handled; any other value leaves isOneKeyLogin
                        // and the analytics unchanged.
                        if(__e == LoginSdk.ShowEvent.ONEKEYLOGIN_SHOW){
                            //1.设定为一键登录
                            isOneKeyLogin = true;
                            MobclickAgent.onEvent(application, "One_click_Login_Pop_up_pv");
                        }else if(__e == LoginSdk.ShowEvent.CUSTOMLOGIN_SHOW){
                            //2.设定为普通登录
                            isOneKeyLogin = false;
                            MobclickAgent.onEvent(application, "Login_Pop_up_pv");
                        }else if(__e == LoginSdk.ShowEvent.LOOK_LOOK){
                            //3.看一看
                            GuideActivity.loginAllowed = false;
                            EventBus.getDefault().post(new LoginTypeEvent(1));
                            // The sku id reported by CommonUtils2 is cast to int and saved as the
                            // current sku in preferences before the main screen is opened.
                            SsxPreferences.setCurrentSku(application, (int) CommonUtils2.getSkuId(application));
                            if(isOneKeyLogin){
                                MobclickAgent.onEvent(application, "One_click_Login_Pop_up_next_button");
                            }else{
                                MobclickAgent.onEvent(application, "Login_Popp_up_next_button");
                            }
                            ARouter.getInstance().build("/ssx/main/SSXMainNewActivity").navigation();
                        }
                    }

                    @Override
                    public void onButtonClick(LoginSdk.ClickEvent __e) {
                        // Button clicks only report analytics; click values other than these two
                        // are ignored.
                        if(__e == LoginSdk.ClickEvent.ONEKEY_LOGIN_CLICK){
                            //1.一键登录点击事件
                            MobclickAgent.onEvent(application, "One_click_Login_button");
                        }else if(__e == LoginSdk.ClickEvent.COMMON_LOGIN_CLICK){
                            //2.普通登录点击事件
                            MobclickAgent.onEvent(application, "Login_button");
                        }
                    }
                })
        );
    }

    /**
     * Points the shared base_core helpers at this app's env, context and app type, then its
     * current sku and login state. The sku fields are written only when a current sku bean exists.
     */
    public void initCoreHelpers(Context context){
        // 设置环境

        ApiEnvHelper.INSTANCE.setAPI_ENV(com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv());
        ApplicationHelper.Companion.setMAppContext(context);
        AppTypeHelper.INSTANCE.setAPP_TYPE(com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType());
        // 设置全局Sku
        BigMainBean bean = SkuManager.getInstance().getCurrentSkuBean(context);
        // If there is no current sku bean, SKU_ID_CURRENT, GROUP_ID and SKU_NAME keep whatever
        // values they already had.
        if (bean != null) {
            SkuHelper.INSTANCE.setSKU_ID_CURRENT(bean.getSku());
            SkuHelper.INSTANCE.setGROUP_ID(bean.getGroupId());
            SkuHelper.INSTANCE.setSKU_NAME(bean.getSkuName());
        }

        // 设置登录信息

        if (SsxLoginHelper.isLoggedIn()) { // 已经登录
            // The user id comes from UserInfoHelper here, while initUserInfo takes it from
            // SsxLoginHelper; both run only when the user is logged in.
            UserHelper.INSTANCE.setUSERID(UserInfoHelper.getInstance().getUserId());
            if(TextUtils.isEmpty(SsxLoginHelper.getUserPassword())){
                UserHelper.INSTANCE.setPASSWORD("");
            }else {
                UserHelper.INSTANCE.setPASSWORD(SsxLoginHelper.getUserPassword());
            }

            // VIP status is true only if the user owns the sku stored as current in preferences.
            // For example, with stored sku 5, only a purchase of sku 5 counts.
            boolean hasSku=UserInfoHelper.getInstance().hasSku(SsxPreferences.getCurrentSku(context));
            UserHelper.INSTANCE.setUSER_IS_SKUVIP( hasSku);
        } else { // 未登录
            UserHelper.INSTANCE.setUSERID(0);
            UserHelper.INSTANCE.setPASSWORD("");
            UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        }
    }

    /**
     * Sets up the payment/web module with fixed options and a callback object. The callback
     * answers the module's questions about login, tokens and navigation, and handles a completed
     * purchase. Book payment mode is switched on only after the builder has been passed to init.
     */
    public void initPay(final Context context, String appId){
        // The API env is written onto the instance before init, so init already sees it.
        PayCreater.getInstance().api_env = com.evdanix.ssx.lib_common.AppConfig.getInstance().getApiEnv();
        PayCreater.init(new PayCreater.PayBuilder().setCompany(CompanyInfo.Company.duia)
                .setIsSSX(true)
                .clearCache(false)
                .setAppID(appId)
                .setShareTypeId(18)
                .setCallBack(new DuiaCallBack() {
                    @Override
                    public boolean bookCanBack(PayWebCallback callback, Activity activity) {
                        // When the user is logged in and the sku list is marked dirty, the flag is
                        // cleared so this runs once per change. The pay-book handler, if one was
                        // set, is called, and false is returned. In every other case the call
                        // returns true.
                        if (SsxLoginHelper.isLoggedIn() && SkuManager.getInstance().dirty) {
                            SkuManager.getInstance().dirty = false;
                            if (payBookHandler != null) {
                                payBookHandler.handle(activity, callback);
                            }
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public void jumpToClass(Bundle bundle) {
                        // The bundle is not read. The tap is reported to analytics, and a
                        // SwitchTabEvent(1, 0) is posted for the main screen to switch tabs.
                        MobclickAgent.onEvent(context,"vip_videolist_clickintent");
                        SwitchTabEvent event = new SwitchTabEvent(1, 0);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void operateBookSuccess(Bundle bundle) {
                        super.operateBookSuccess(bundle);
                        Log.d("AppInitManager", "支付成功");
                        // The purchase point decides the follow-up: "1" refreshes the list and
                        // checks for a special area, "2" attaches the pth handler, and null or any
                        // other value does nothing after the super call.
                        String purchasePoint = bundle.getString("purchPoint");
                        if (purchasePoint != null && purchasePoint.equals("1")) {
                            EventBus.getDefault().post(new ListHolder());
                            //判断有没有专区
                            SkuChecker.check(new ResultListener() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onResult(boolean hasSpecialArea, int errorCode) {
                                    if (hasSpecialArea) {
                                        ARouter.getInstance()
                                                .build("/ssx/user/SpecialAreaActivity")
                                                .navigation();
                                    } else {
                                        Toast.makeText(getContext(), "切换学习目标后查看我的专区～", Toast.LENGTH_SHORT).show();
                                        ARouter.getInstance()
                                                .build("/ssx/main/SSXMainNewActivity")
                                                .navigation();
                                    }
                                }


                            });

                        } else if (purchasePoint != null && purchasePoint.equals("2")) {
                            // Uses the handler that initPthByAppType installed on the app config,
                            // with the context given to initPay.
                            com.evdanix.ssx.lib_common.AppConfig.getInstance().getPthHandler().attach(context);
                        }
                    }

                    @Override
                    public void jumpToGoodsDetail(Bundle bundle) {
                        // Jumps only when a bundle exists and its "comId" passes
                        // CommonUtils.checkString; otherwise the call does nothing.
                        if (bundle != null && CommonUtils.checkString(bundle.getString("comId"))) {
                            WapJumpUtils.jumpToGoodsDetail(context, bundle.getString("comId"), "goods_list");
                        }
                    }

                    @Override
                    public void login(Bundle bundle) {
                        // The commodity id is saved under the "comId" preference before the login
                        // screen starts, together with the current sku and two fixed source
                        // labels.
                        PrefsUtils.putString2(context,"comId",bundle.getString("commodityid"));
                        SsxLoginHelper.startLoginWithBundle(context,bundle, SsxPreferences.getCurrentSku(context),"goods_list","r_spxqyzcwz_goodsregister");
                    }


                    @Override
                    public WapLoginFreeUser getWapLoginUser() {
                        // If reading the device id throws, an empty string is sent instead, so
                        // building the free-login user never fails on that step.
                        String deviceId="";
                        try {
                            deviceId=com.evdanix.library.util.DeviceIdUtils.getDeviceId(context);
                        }catch (Exception e){
                            deviceId="";
                        }
                        // Built from the current login state each time it is called, so a
                        // logged-out user gets whatever id, password and token the helpers report
                        // at that moment.
                        return new WapLoginFreeUser(SsxLoginHelper.getUserId(), SsxLoginHelper.getUserPassword(), deviceId, UserInfoHelper.getInstance().getLoginToken2());
                    }

                    @Override
                    public Context getContext() {
                        return context;
                    }

                    @Override
                    public void js_jumpToGoodsList(String cateId) {
                        // cateId must be a decimal integer string; Integer.valueOf throws
                        // NumberFormatException for anything else, such as an empty string.
                        WapJumpUtils.jumpToGoodsList(context, Integer.valueOf(cateId), "other");
                    }

                    @Override
                    public void js_jumpToGoodsDetail(String comId) {
                        WapJumpUtils.jumpToGoodsDetail(context, comId, "other");
                    }



                    @Override
                    public void jumpToLogin(Context context, String link) {
                        super.jumpToLogin(context, link);
                        Gson mgson = new Gson().newBuilder().create();
                        // getRawType on this token is WapLoginFeedback.class, so Gson maps the
                        // link's JSON fields directly onto that class.
                        Type type = new TypeToken<WapLoginFeedback>() {}.getRawType();
                        WapLoginFeedback entity = mgson.fromJson(link, type);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("wapLogin", true);
                        bundle.putString("flashSaleId", entity.getFlashsaleid());
                        bundle.putInt("tabType", entity.getTabType());
                        bundle.putString("skuId", entity.getSkuid());
                        // urlType is passed on as a string, so a parsed value of 3 travels as "3",
                        // while tabType and bookShop stay ints.
                        bundle.putString("urlType", String.valueOf(entity.getUrlType()));
                        bundle.putInt("bookShop",entity.getBookShop());
                        SsxLoginHelper.startLoginWithBundle(context, bundle, SsxPreferences.getCurrentSku(context),"goods_list","r_spxqyzcwz_goodsregister");
                    }

                    @Override
                    public void goMain() {

                    }

                    @Override
                    public String getToken() {
                        // The log line records only whether the token is empty, never the token
                        // itself.
                        String token =  UserInfoHelper.getInstance().getLoginToken2();
                        Log.d("AppInitManager", "getToken() called, empty: " + TextUtils.isEmpty(token));
                        if (TextUtils.isEmpty(token)) {
                            // An empty or null token is reported as the string "-1".
                            return "-1";
                        }
                        return token;
                    }

                    @Override
                    public boolean openCookie() {
                        // Always returns true, so the web pages keep cookies on.
                        return true;
                    }

                    @Override
                    public void jsToBookOrderList(Context context) {

                    }

                    @Override
                    public void jsToDayPractice(Context context) {

                    }

                    @Override
                    public void showDialog(Context context, int webType) {

                    }

                    @Override
                    public void SJJ_showDialog(Activity context, String url, int tabType) {

                    }

                    @Override
                    public void toTMall(String shopId) {
                        // Uses the store app only if it is installed and exposes a launch intent.
                        // That intent is then changed into a VIEW of shopId aimed at one fixed
                        // detail activity.
                        boolean tb = com.blankj.utilcode.util.AppUtils.isAppInstalled("com.taobao.taobao");
                        PackageManager packageManager = context.getPackageManager();
                        Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                        if (tb && null !=intent){
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(shopId));
                            intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                            // FLAG_ACTIVITY_NEW_TASK is needed because the context captured by
                            // initPay may not be an Activity, and starting an activity from a
                            // non-Activity context requires it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else{
                            // Otherwise shopId is opened as a plain VIEW URI, so any app that
                            // handles that URI, such as a browser, can show it.
                            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(shopId));
                            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                        }
                    }




                })
                .build());
        //设置书支付标识
        PayCreater.getInstance().setBookPay(true);

    }

    /**
     * Maps env to the online-config code, ignoring case: "release" or "RELEASE" gives 3, "rdtest"
     * gives 2, and "test" or any other value gives 1.
     */
    public void initOnlineConfig(Context context, String env){
        if ("release".equalsIgnoreCase(env)) {
            //线上
            OnlineConfigEnv.setEnv(3);
        } else if ("rdtest".equalsIgnoreCase(env)) {
            //预发布
            OnlineConfigEnv.setEnv(2);
        } else if ("test".equalsIgnoreCase(env)) {
            //测试
            OnlineConfigEnv.setEnv(1);
        } else {
            //开发
            OnlineConfigEnv.setEnv(1);
        }
        // The loaded config is only logged, as JSON; nothing in this listener stores it or acts on
        // it.
        OnlineConfigManager.getInstance().loadConfig(context, new OnlineConfigManager.OnlineConfigListener() {

            @Override
            public void onConfigLoaded(Map<String, String> map) {
                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(map);
                Logger.printError("onLineConfig",json);
            }
        });
    }
    /**
     * 初始化mob
     */
    public void initMob(Context context, String appKey, String appSecret){
        MobSDK.init(context, appKey, appSecret);
    }

    /**
     * 初始化在线客服
     * @param context
     */
    public void initCustomerService(Context context, boolean isShowSuggestion) {
        // Every exception thrown while the customer-service module starts is caught and dropped,
        // so a failure here never stops app startup.
        try {
            //环境对应
            String env = com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv();
            // The codes run the other way from online config: "release" gives 1, "rdtest" gives 2,
            // and anything else gives 3.
            int envValue = 1;
            if ("release".equals(env)) {
                envValue = 1;
            } else if ("rdtest".equals(env)) {
                envValue = 2;
            } else {
                envValue = 3;
            }
            ConsultConfig.getBuilder(context.getApplicationContext())
                    .setAppType(com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType())
                    .setGroupId(com.evdanix.ssx.lib_common.AppConfig.getInstance().getXnGroupId())
                    .setEnv(envValue)
                    .setXnKey(com.evdanix.ssx.lib_common.AppConfig.getInstance().getXnKey())
                    .setChannel(com.evdanix.ssx.lib_common.AppConfig.getInstance().getChannel())
                    .setShowSuggestion(isShowSuggestion)
                    .setAccountKey(com.evdanix.ssx.lib_common.AppConfig.getInstance().getXnAccount())
                    .setCompanyId("YOUR_XN_COMPANY_ID")
                    .setSkinStyle(0)
                    .setShowTitle(true)
                    .setEnablePush(false)
                    .setItemHeight(280)
                    .start();
            // Three identities are possible: a logged-in user with a profile, a logged-in user
            // without one (the id doubles as name and the mobile is empty), or a guest sent as
            // "-1".
            if(SsxLoginHelper.isLoggedIn()) {
            UserInfoEntity userInfoEntity = SsxLoginHelper.getUserInfo();
            // A logged-in user id of 0 is sent as "-1", the same value used for guests; user 42 is
            // sent as "42".
            String userId = SsxLoginHelper.getUserId() == 0 ? "-1" : "" + SsxLoginHelper.getUserId();
                if (userInfoEntity != null) {
                    ConsultManager.getInstance().startConsult(context, userId, userInfoEntity.getUsername(), userInfoEntity.getMobile(), SsxLoginHelper.getValidAccount());
                } else {
                    ConsultManager.getInstance().startConsult(context, userId, userId, "", SsxLoginHelper.getValidAccount());
                }
            } else {
                ConsultManager.getInstance().startConsult(context,"-1", "-1", "", SsxLoginHelper.getValidAccount());
            }
        }catch (Exception e){

        }
    }

    /**
     * Sets two separate hooks: ad-banner taps become broadcasts, and question-bank sync is told it
     * may proceed once login completes.
     */
    public void initAdAndQbank(final Context context) {


        ADBannerAPI.Companion.getInstance().setClickListener(new IOnADClickListener() {
            @Override
            public boolean onAdClick(@NotNull AdClickEvent adClickEvent) {
                ADBanner data = adClickEvent.getBanner();
                // The action is the package name plus ".QBANK_ACTION", so it is unique to this
                // app; the banner travels as Gson JSON in the "BannerData" extra.
                final String wakeUpQbankAction = context.getPackageName() + ".QBANK_ACTION";
                Intent intent = new Intent(wakeUpQbankAction);
                intent.putExtra("BannerData", new GsonBuilder().create().toJson(data));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // The same intent is sent twice: locally for receivers registered with
                // LocalBroadcastManager, and system-wide for ordinary receivers. Each kind only
                // hears its own channel.
                context.sendBroadcast(intent);
                return false;
            }
        });
        QbankInitHelper.Companion.startSync(new QbankInitListener() {
            @Override
            @NotNull
            public String getTag() {
                // The question bank's sync tag is the app's qbank app key from the config.
                return com.evdanix.ssx.lib_common.AppConfig.getInstance().getQbankAppKey();
            }

            @Override
            public void setResultCallback(@NotNull Callback2<Boolean> callback2) {
                // The question-bank callback is answered with true only when LoginHelper reports
                // completion; until then the module waits.
                LoginHelper.setOnComplete(new LoginHelper.CompleteCallback() {
                    @Override
                    public void onComplete() {
                        callback2.onResult(true);
                    }
                });
            }
        });
    }


    /**
     * 初始化统计
     */
    public void initTongji(Context context, boolean isDebug) {
        // Yet another mapping: "test" gives 3, "rdtest" gives 2, and "release", "dev" or anything
        // else gives 1. So "dev" maps to 1 here but to 3 in customer service.
        String env = com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv();
        int envValue = 1;
        if("test".equals(env)){
            envValue = 3;
        }else if("rdtest".equals(env)) {
            envValue = 2;
        }else {
            envValue = 1;
        }
        XnTongjiUtils.init(context, envValue, com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType(), com.evdanix.ssx.lib_common.AppConfig.getInstance().getChannel(), isDebug);
    }

    public void initV2Tongji(Application application) {
        // Page-view statistics start only in the main process, meaning the one whose name equals
        // the package name.
        String processName = getProcessName(application);
        // If getProcessName returns null, equals gives false, so statistics are skipped instead of
        // failing.
        boolean isMainProcess = application.getApplicationContext().getApplicationInfo().packageName.equals(processName);
        if(isMainProcess){
            // Maps screen names to the parameter each should report: CourseFragment reports
            // "goods_list" and the pay web activity reports "scene".
            HashMap<String, String> fragmentParams = new HashMap<>();
            fragmentParams.put("CourseFragment", "goods_list");
            HashMap<String, String> activityParams = new HashMap<>();
            activityParams.put(PayWebActivity.class.getName(), "scene");
            ActivityViewingStatistics.Companion.getModuleActivityParams();
                    new ActivityViewingStatistics()
                    .init(application, activityParams, fragmentParams);
        }
    }

    /**
     * Finds this process's name by scanning the running app processes for the current pid. It
     * returns null when no entry matches or when anything throws.
     */
    public static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            // A null process list or a missing system service throws inside the try, and the
            // method falls through to return null.
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Builds the push tag set from env, login, VIP status and the current sku, then sends it in
     * one call. When the flag is false, every tag is cleared instead, under the same sequence
     * number, 123.
     */
    public void setJPushTags(Context context, boolean isDebug) {
        Set<String> mappingTagSet = new HashSet<>();
        if (isDebug) {
            mappingTagSet.add("SYSMSG");//所有用户均有
            String env = com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv();
            boolean isTest = ("test".equals(env) || "rdtest".equals(env));
            // "dev" is added in every env when the flag is true; the set keeps it once even though
            // the test branch adds it again.
            mappingTagSet.add("dev");
            if (isTest) {
                mappingTagSet.add("dev");
                mappingTagSet.add("SYSMSG_dev");//所有用户均有
                if (SsxLoginHelper.isLoggedIn()) {
                    mappingTagSet.add("mp_jpush_" + SsxLoginHelper.getUserId() + "_dev");
                }
            } else {
                if (SsxLoginHelper.isLoggedIn()) {
                    mappingTagSet.add("mp_jpush_" + SsxLoginHelper.getUserId());
                }
            }

            // VIP and non-VIP users get separate tag families. For example, a VIP on sku 5 in
            // "test" gets SYSMSG_VIP_5, SYSMSG_VIP, SYSMSG_VIP_5_dev, SYSMSG_VIP_dev,
            // OPEN_LIVE_5_dev and OPEN_LIVECC_5_dev.
            boolean hasSku = SsxLoginHelper.isVipForSku(context);
            int skuId = SsxPreferences.getCurrentSku(context);
            if (hasSku) {
                mappingTagSet.add("SYSMSG_VIP_" + skuId);
                mappingTagSet.add("SYSMSG_VIP");
                if (isTest) {
                    mappingTagSet.add("SYSMSG_VIP_" + skuId + "_dev");
                    mappingTagSet.add("SYSMSG_VIP_dev");
                    mappingTagSet.add("OPEN_LIVE_" + skuId + "_dev");
                    mappingTagSet.add("OPEN_LIVECC_" + skuId + "_dev");
                } else {
                    mappingTagSet.add("OPEN_LIVE_" + skuId);
                    mappingTagSet.add("OPEN_LIVECC_" + skuId);
                }

            } else {
                mappingTagSet.add("SYSMSG_VIP0_" + skuId);
                mappingTagSet.add("SYSMSG_VIP0");
                if (isTest) {
                    mappingTagSet.add("SYSMSG_VIP0_" + skuId + "_dev");
                    mappingTagSet.add("SYSMSG_VIP0_dev");
                    mappingTagSet.add("OPEN_LIVE_" + skuId + "_dev");
                    mappingTagSet.add("OPEN_LIVECC_" + skuId + "_dev");
                } else {
                    mappingTagSet.add("OPEN_LIVE_" + skuId);
                    mappingTagSet.add("OPEN_LIVECC_" + skuId);
                }
            }
            //话题回复
            if (UserInfoHelper.getInstance().isLogin() ) {
                mappingTagSet.addAll(PushHelper.Companion.getTopicReplyJPushTags());
            }

            // Notice tags are built from the current sku, user id and VIP status, and are added
            // only when CommonUtils.checkList accepts the list.
            List<String> noticeTags = NoticeManager.getInstance().buildTags(SsxPreferences.getCurrentSku(context), SsxLoginHelper.getUserId(), SsxLoginHelper.isVipForSku(context));

            if (CommonUtils.checkList(noticeTags)) {
                mappingTagSet.addAll(noticeTags);
            }
            //精华帖，固定标签
            mappingTagSet.addAll(PushHelper.Companion.getQualityTopicJpushTag());
            Log.d("JIGUANG-JPush", "push tags size: "+ mappingTagSet.size() + mappingTagSet.toString());
            // The tag count and all tags are logged before the whole set is sent under sequence
            // 123.
            JPushInterface.setTags(context, 123, mappingTagSet);
        } else {
            //清除标签
            JPushInterface.cleanTags(context, 123);
        }

    }

    public void initSpeech(Application application, String speechAppId) {
        // The speech SDK takes its params as "appid", then "=", then the id.
        SpeechUtility.createUtility(application, "appid="+speechAppId);
    }

    /**
     * App type 8 gets a pth handler built by reflection, and its saved pth preferences are cleared
     * first. Other types get a plain DefaultSsxView and keep their preferences.
     */
    public void initPthByAppType(int appType, Context context) {
        if (appType == 8) {
            try {
                SharedPreferences.Editor editor = context
                        .getSharedPreferences("SP_PTH", Context.MODE_PRIVATE).edit();
                // The "SP_PTH" preferences are emptied every time this runs for type 8, before the
                // concrete class is even looked up.
                editor.clear();
                editor.apply();
                // The concrete view is loaded by name through its no-arg constructor and then
                // wrapped in a DefaultSsxView.
                Class<?> clazz = Class.forName("com.evdanix.jsssx.PthConcrete");
                SsxView handler = (SsxView) clazz.getConstructor().newInstance();
                DefaultSsxView cpthDefault = new DefaultSsxView();
                cpthDefault.setConcrete(handler);
                com.evdanix.ssx.lib_common.AppConfig.getInstance().setPthHandler(cpthDefault);
            } catch (Exception e) {
                // Any exception, such as the class not being found or not being an SsxView, leads
                // to a plain DefaultSsxView.
                com.evdanix.ssx.lib_common.AppConfig.getInstance().setPthHandler(new DefaultSsxView());
            }
            // onShow runs for type 8 whether the reflective load worked or fell back; other types
            // never call it here.
            com.evdanix.ssx.lib_common.AppConfig.getInstance().getPthHandler().onShow();
        } else {
            com.evdanix.ssx.lib_common.AppConfig.getInstance().setPthHandler(new DefaultSsxView());
        }
    }

    /**
     * Can be called before or after initPay, because bookCanBack reads the field only when the
     * payment page asks.
     */
    public void setPayBookHandler(PayBookHandler payBookHandler) {
        this.payBookHandler = payBookHandler;
    }

    /**
     * Null until setPayBookHandler is called. bookCanBack then skips the call but still returns
     * false.
     */
    private PayBookHandler payBookHandler;

    /**
     * Called by bookCanBack with the payment page's activity and its web callback when a logged-in
     * user's sku list is marked dirty.
     */
    public interface PayBookHandler {
        void handle(Context context, PayWebCallback callback);
    }


    /**
     * Initialises the utility library with the application, then sets the same env, context and
     * app-type helpers as initCoreHelpers.
     */
    public void initBaseUtils(Application application) {
        Utils.getApp();
        Utils.init(application);
        String env = com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv();
        ApiEnvHelper.INSTANCE.setAPI_ENV(env);
        ApplicationHelper.Companion.setMAppContext(application);
        AppTypeHelper.INSTANCE.setAPP_TYPE(com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType());
        // The user id is written whether or not the user is logged in; for a logged-out user it is
        // whatever SsxLoginHelper reports.
        UserHelper.INSTANCE.setUSERID(SsxLoginHelper.getUserId());
    }

    public void initMock(Context context) {
        String env = com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv();
        // The mock-exam module gets a share handler bound to the given context.
        MockExamLauncher.init(new MockShareHandler(context));
    }

    /** The video module: the app's id and settings, and the broadcast its screens send the app's actions as (VideoReceiver). */
    public void initVideo(Application application) {
        // The net-allowed flag is read once, here, and handed over as a fixed value; the video
        // action is the package name plus ".video".
        VideoTransferHelper.getInstance().init(FrameConfig.getAppInfo().getAppId(), DownloadManager.getInstance().isNetAllowed(application, false),
                "", application.getPackageName() + ".video", true);
    }

    public void initToolCore(Application application) {
        // The application is stored before ServerTimeHelper.init runs.
        AppContext.getInstance().setApplication(application);
        ServerTimeHelper.init();
    }

    public void initBaiduStat(Context context) {
        // Authorization is set to false, then auto-tracing is switched on; the first flag passed
        // to autoTrace is true and the second false.
        StatService.setAuthorizedState(context, false);
        StatService.autoTrace(context, true, false);//设置开启百度抓日志
    }

    /**
     * Gives the class module a home callback. It mostly returns fixed answers (no extra features,
     * video and question bank shown, class check hidden); only the sku name, video-list jump,
     * question-bank jump and class-list passthrough do real work.
     */
    public void initAiClass(Context context) {
        AiClassFrameHelper.getInstance().init(new CustomHomeCallBack() {

            @Override
            public long getMenuIdBySkuId(long skuId) {
                return 0;
            }

            @Override
            public String getClassListFragment() {
                return null;
            }

            @Override
            public int getCourseHomeAdPosition() {
                return 0;
            }

            @Override
            public String getSkuNameById(long skuId) {
                // The skuId argument is ignored; this always returns the name of the app's current
                // sku.
                return CommonUtils2.getSkuName(context);
            }

            @Override
            public boolean isSkuHasSPTK(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasZx(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasBJGG(long skuId) {
                return false;
            }

            @Override
            public boolean isShowClassVideo() {
                return true;
            }

            @Override
            public boolean isShowClassQBank() {
                return true;
            }

            @Override
            public boolean isShowClassCheck() {
                return false;
            }

            @Override
            public boolean isSkuHasJF(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasBDC(long skuId) {
                return false;
            }

            @Override
            public void handleClassAdJump(Context context, int type, BannerEntity banner, String num, String pageName, boolean needLogin) {

            }

            @Override
            public void jumpToVideoList(long skuId) {
                // The long sku is cast to int for the "ExternalSku" extra.
                ARouter.getInstance()
                        .build("/ssx/video/VideoListActivity")
                        .withInt("ExternalSku", (int) skuId)
                        .navigation();
            }

            @Override
            public void jumpToQbankHome(long skuId) {
                // skuId is ignored; the question-bank home opens without a sku argument.
                QbankTransferHelper.toHomePage();
            }

            @Override
            public void jumpWxGZHBindAction() {

            }

            @Override
            public void jumpWxRemindAction() {

            }

            @Override
            public void jumpIntegralHomeAction() {

            }

            @Override
            public void resetTkSkuInfo(int tkSku) {

            }

            @Override
            public void resetTkSubjectData(int subjectId, String subjectName, int versionId) {

            }

            @Override
            public void setClassReportRankNotice(String json) {

            }

            @Override
            public String getWxOpenID() {
                return null;
            }

            @Override
            public void syncSkuInfo(long skuId) {

            }

            @Override
            public List<Integer> getValidClassId() {
                return null;
            }

            @Override
            public boolean isShowAgreement() {
                return true;
            }

            @Override
            public List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeans) {
                // The class list is returned unchanged.
                return classListBeans;
            }
        });
    }

    /**
     * Prepares offline video: the network layer, the text-download database, and the download-task
     * callback that handles login requests, saved progress, class checks and offline playback.
     */
    public void initVideoDownload(Application application) {
        RxRetrofitApp.init(application, false);
        try {
            // Any exception while creating the database manager is printed and ignored, so the
            // callback below is still installed.
            DatabaseManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownTaskManager.getInstance().setCallback(new VideoCallback() {
            @Override
            public boolean isSupportRecord() {
                // Returns false, so the download module treats progress recording as unsupported.
                return false;
            }

            @Override
            public void onLaunchRequest(Bundle bundle) {
                // Login requests from the download screens go to the login screen with the current
                // sku, cast to int, and fixed source labels.
                SsxLoginHelper.startLoginWithBundle(application,bundle, (int) CommonUtils2.getSkuId(application),"video_index","other");
            }

            @Override
            public RecordProgress getRecordProgress(int classId, long courseId, int studentId) {
                // Returns null when the class module has no saved record for this class, course
                // and student.
                VideoRecordingBean videoRecordingBean=
                        AiClassFrameHelper.getVideoRecordById(classId,courseId,studentId);
                if(videoRecordingBean!=null){
                    return new RecordProgress(
                            videoRecordingBean.getProgress()
                            ,videoRecordingBean.getVideoLength()
                            ,videoRecordingBean.getMaxProgress());
                }else{
                    return null;
                }
            }

            @Override
            public boolean hasClass(int _classId) {
                return UserInfoHelper.getInstance().hasClass(_classId);
            }

            @Override
            public void onPlayItem(DownTaskItem downTaskItem) {
                // Turns a finished download into play parameters and hands them to the class
                // module for offline playback. Class details come from the matching class when one
                // is found, and from the download item otherwise.
                ClassListBean classes= AiClassFrameHelper.findClassById(Integer.valueOf(downTaskItem.getClassId()));
                PlayParams playBundle = new PlayParams();
                playBundle.isLogin = true;
                // setAction is called several times in a fixed order: 1024, then 256 for type-20
                // items or 128 for others, then 512, and finally 8 when the play mode is 2.
                playBundle.setAction(1024);
                // The class id is stored as a string on the item; Integer.valueOf throws if it is
                // not a decimal number.
                playBundle.classID = Integer.valueOf(downTaskItem.getClassId());
                playBundle.title = downTaskItem.getTitle();
                // Type-20 items play from their record id and file path as stored; every other
                // type plays from the chat id, URL and a record.xml file.
                if (downTaskItem.getType() == 20) {
                    playBundle.setAction(256);
                    playBundle.vodccRecordId = downTaskItem.getUrl();
                    playBundle.filePath = downTaskItem.getFilePath();
                }else {
                    playBundle.setAction(128);
                    playBundle.vodPostChatID = downTaskItem.getPostChatId();
                    playBundle.vodPlayUrl = downTaskItem.getUrl();
                    // A path that already contains "record.xml" is kept. Otherwise the file name
                    // is appended, so "/x/course1" becomes "/x/course1/record.xml".
                    if (downTaskItem.getFilePath().contains("record.xml")) {
                        playBundle.filePath = downTaskItem.getFilePath();
                    } else {
                        playBundle.filePath = downTaskItem.getFilePath() + File.separator + "record.xml";
                    }
                }
                playBundle.courseId = downTaskItem.getCourseId();
                // id is the course id cast to int, so course ids above Integer.MAX_VALUE wrap
                // around.
                playBundle.id = (int) downTaskItem.getCourseId();
                playBundle.teacherName = downTaskItem.getTeacherName();
                playBundle.setAction(512);
                // This reads back the callback registered on DownTaskManager, which is this object
                // once setCallback has run.
                VideoCallback callback =  DownTaskManager.getInstance().getCallback();
                if(callback!=null) {
                    // Without a matching class, the sku id and name come from the download item.
                    // With one, the sku id comes from the class, while the sku name is looked up
                    // by the item's own sku id.
                    if (classes == null) {
                        playBundle.skuID = (int) downTaskItem.getSkuId();
                        playBundle.skuName = downTaskItem.getSkuName();
                    } else {
                        playBundle.skuID = classes.getSkuId();
                        BigMainBean bigMainBean = SkuManager.getInstance()
                                .findBySku(application, (int) downTaskItem.getSkuId());
                        if (bigMainBean != null) {
                            playBundle.skuName = bigMainBean.getSkuName();
                        }
                        playBundle.classScheduleId = classes.getClassScheduleId();
                        playBundle.classTypeId = classes.getClassTypeId();
                        playBundle.classNo = classes.getClassNo();
                    }
                    playBundle.className = downTaskItem.getClassName();
                    if (UserSession.isLogin()) {
                        playBundle.picUrl = UserSession.getPicUrl();
                        // The display name is the username when it is a valid string, otherwise
                        // the mobile number.
                        playBundle.username= com.evdanix.tool_core.utils.CommonUtils2.isValidString(UserSession.getUsername()) ?
                                UserSession.getUsername() : UserSession.getMobile();
                        playBundle.studentId = (int) UserSession.getStudentId();
                    }
                    playBundle.userID = (int) UserSession.getUserId();
                }else{
                        playBundle.skuID = (int) downTaskItem.getSkuId();
                        playBundle.skuName = downTaskItem.getSkuName();
                        playBundle.className = downTaskItem.getClassName();
                }
                if(callback!=null){
                    // Saved progress, if any, sets the last position, maximum and length; a null
                    // record leaves those fields untouched.
                    RecordProgress recordProgress=callback.getRecordProgress(playBundle.classID,playBundle.courseId,playBundle.studentId);
                    if(recordProgress!=null){
                        playBundle.lastProgress = recordProgress.getProgress();
                        playBundle.lastMaxProgress = recordProgress.getMaxProgress();
                        playBundle.lastVideoLength = recordProgress.getVideoLength();
                    }
                }

                int playmode = downTaskItem.getPlayMode();
                if (playmode == 2) {
                    playBundle.setAction(8);
                }
                // The raw file path is passed along separately, even when filePath above had
                // record.xml appended.
                AiClassFrameHelper.handleOfflineCourseVideoPlay(playBundle,downTaskItem.getFilePath(),classes);
                UmengEvents.reportOfflineClass("离线课", "2");
            }
        });
    }

    /**
     * Starts the guide with app type and env. Sku changes made in the guide are saved for
     * statistics and preferences, and finishing the guide opens the main screen.
     */
    public void initGuide(Application application) {
        GuideManager.getInstance().init(application, com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType(), com.evdanix.ssx.lib_common.AppConfig.getInstance().getEnv(), new GuideManager.GuideListener() {
            @Override
            public void onPageChanged(int _sku) {
                XnTongjiUtils.setSku(application, _sku);
                // App type 8 saves the chosen sku as the virtual sku; every other type saves it as
                // the current sku.
                if (com.evdanix.ssx.lib_common.AppConfig.getInstance().getAppType() == 8) {
                    SsxPreferences.setCurrentVirtualSku(application, _sku);
                } else {
                    SsxPreferences.setCurrentSku(application, _sku);
                }
            }

            @Override
            public void onGuideFinish(Activity context) {
                Log.e("GuideInit", "jumpToMain");
                // Finishing the guide always navigates to the main screen route; the passed
                // activity is not used.
                ARouter.getInstance().build("/ssx/main/SSXMainNewActivity").navigation();
            }
        });
    }

    /**
     * Starts downloads with an empty id array, the text downloader, the network layer and file
     * utilities, then registers for network changes 1.5 seconds later.
     */
    public void initNetworkAndRx(final Context context, Application application) {
        DownloadManager.getInstance().start2(context, new String[0]);
        TextDownManager.init();
        RxRetrofitApp.init(application, false);//RXretrofit
        new FileUtils().init(context, 2);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. The watcher is registered 1500 ms after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkWatcher.getInstance().register(new NetworkWatcher.NetworkObserver() {
                    @Override
                    public void change(NetworkWatcher.NetType netType) {
                        // Each network type change is passed to the download manager so that it
                        // can react.
                        DownloadManager.getInstance().onNetworkChanged(netType);
                    }
                });
            }
        }, 1500);
    }
}
