/*
 * Static helpers used across the app for login state, customer-service chat, web pages,
 * course-list filtering, video playback, coupon reminders and a once-a-day permission check. Login
 * state combines the local isLogin flag with UserInfoHelper's session. onLoginSuccess and
 * logoutAndClear push the user id, VIP state and chat identity into several SDKs, and
 * getValidAccount, updateChatUserInfo and startWxBook read that state back later. Every chat entry
 * point goes through startChatting, which picks Xiaoneng, Meiqia or ConsultManager from the online
 * "xnType" value. savePermissionTime and isPermissionRequestedToday share one preference key that
 * holds a UTC day start.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.duia.courses.calendar.SpHelper;
import com.evdanix.duiba.base_core.global.config.UserHelper;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.session.SessionHelper;
import com.evdanix.specialarea.SpecialAreaUtils;
import com.evdanix.specialarea.model.bean.UserBean;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.R;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.AppInitManager;
import com.evdanix.ssx.lib_common.utils.Logger;
import com.evdanix.ssx.lib_common.utils.PrefsUtils;
import com.evdanix.ssx.lib_common.utils.SkuManager;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.ssx.lib_common.utils.UrlUtils;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.ActionDispatcher;
import com.evdanix.video.utils.PreferenceUtils;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xn.ConsultManager;
import com.evdanix.xn.XNFullActivity;
import com.evdanix.xn.XnChatHelper;
import com.evdanix.xn.XnPrefs;
import com.evdanix.xn.XnScreenUtils;
import com.evdanix.xntongji.XnTongjiCall;
import com.evdanix.xntongji.XnTongjiUtils;

import duia.duiaapp.login.core.manager.EnvConfig;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;
import duia.duiaapp.login.core.storage.StorageConfig;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.helper.LoginNavigator;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pay.freelogin.WapJumpUtils;

/**
 * 登录、客服及其它通用帮助方法
 */
public class SsxLoginHelper {
    /**
     * Starts true, so until logoutAndClear runs, isLoggedIn depends only on UserInfoHelper.
     * onLoginSuccess sets it true and logoutAndClear sets it false.
     */
    private static boolean isLogin = true;
    private static boolean sIsAllowed = true;

    /**
     * Shows one toast if none of the given packages can be found, using the MobSDK context. A
     * lookup that throws is ignored and the loop tries the next name, and the first package found
     * ends the loop. An empty array leaves packageInfo null, so the toast still appears.
     */
    public static void toastIfNoneInstalled(String[] packageNames) {
        PackageInfo packageInfo = null;

        for (String packageName : packageNames) {
            try {
                packageInfo = com.mob.MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    break;
                }
            } catch (Throwable t) {
            }
        }
        if (packageInfo == null) {
            Toast.makeText(com.mob.MobSDK.getContext(), "client is not install or version low", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isAllowed() {
        return sIsAllowed;
    }

    /**
     * Same lookup for a single package. On failure it shows the toast itself and returns false, so
     * callers do not need their own message.
     */
    public static boolean isAppInstalled(String packageName) {
        try {
            com.mob.MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Throwable t) {
            Toast.makeText(com.mob.MobSDK.getContext(), "client is not install or version low", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 带sku跳转到登录界面
     *
     * @param context  上下文
     * @param mSku     sku
     * @param scene    场景
     * @param position 位置
     */
    public static void startLoginWithSku(Context context, int mSku, String scene, String position) {
        // Records the sku for statistics before opening LoginActivity. NEW_TASK lets a
        // non-Activity context start it, and CLEAR_TOP removes any activities above an existing
        // LoginActivity. The extras are nested in a bundle under "scheme".
        XnTongjiUtils.setSku(context, mSku);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", mSku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);

        context.startActivity(intent);
    }


    /**
     * 携带数据跳转到登录界面
     *
     * @param context  上下文
     * @param bundle   数据
     * @param mSku     sku
     * @param scene    场景
     * @param position 位置
     */
    public static void startLoginWithBundle(Context context, Bundle bundle, int mSku, String scene, String position) {
        // Same launch as startLoginWithSku, but it writes into the caller's bundle, overwriting
        // any existing "sku", "scene" or "position" keys. It also skips the XnTongjiUtils.setSku
        // step.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("scheme", bundle);
        bundle.putInt("sku", mSku);
        bundle.putString("scene", scene);
        bundle.putString("position", position);
        context.startActivity(intent);
    }

    /**
     * 调用登录成功方法
     *
     * @param context context
     */
    public static void onLoginSuccess(Context context) {
        // Order matters: config and user info are refreshed first, then the VIP check and SDK
        // updates read the new user. getUserInfo() is dereferenced without a null check, so user
        // info must already be present when this runs.
        Logger.error("loginSuccessInit");
        isLogin = true;
        OnlineConfigManager.getInstance().refresh(context);
        AppInitManager.getInstance().initUserInfo((android.app.Application) context.getApplicationContext());
        //如果不是vip用户，则重置ssx_topic
        if (!isVipForSku(context)) {
            PreferenceUtils.putInt(context, "ssx_topic", 0);
        }
        // The empty-string prefix turns the int id into a String for ConsultManager. The account
        // is "-1" unless a valid WeChat account is stored.
        ConsultManager.getInstance().setUserInfo(context, "" + getUserId(), getUserInfo().getUsername(),
                getUserMobile(), getValidAccount());
        SpecialAreaUtils.setUser(new UserBean(getUserId(), getUserInfo().getUsername(), getUserInfo().picUrl));
        SpecialAreaUtils.setVip(isVipForSku(context));
        Set<String> jpushSet = new HashSet<>();
        // The "_dev" suffix is added on every environment except "release", where it is left off.
        // Push tags therefore differ per environment.
        if (!AppConfig.getInstance().getEnvironment().equals("release")) {
            jpushSet.add("mp_jpush_" + getUserId() + "_dev");
        } else {
            jpushSet.add("mp_jpush_" + getUserId());
        }
        JPushInterface.addTags(context, 123, jpushSet);

        // The user id is handed to the core, session, video and service-bridge layers only after
        // chat and push are set up. notifyLogin is called before syncLogin.
        UserHelper.INSTANCE.setUSERID(getUserId());
        SessionHelper.onLogin();
        VideoTransferHelper.getInstance().login(true);
        AppConfig.getInstance().getServiceBridge().notifyLogin();
        AppConfig.getInstance().getServiceBridge().syncLogin();
    }

    /**
     * 跳转到用户详情
     *
     * @param context 上下文
     */
    public static void openUserInfo(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /**
     * 清除用户信息
     *
     * @param context 上下文
     */
    public static void logoutAndClear(Context context) {
        // Only the log line waits for the logout callback. All local cleanup below runs
        // immediately, whether or not the remote logout has finished.
        LoginNavigator.getInstance().logout(new LoginNavigator.LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                Logger.error("logout success!");
            }
        });

        //清除user库
        UserHelper.INSTANCE.setUSERID(0);
        UserHelper.INSTANCE.setPASSWORD("");
        UserHelper.INSTANCE.setUSER_IS_SKUVIP(false);
        ConsultManager.getInstance().clearUserInfo(context);
        Logger.error("logoutAndClear");
        // From here on isLoggedIn returns false, even if UserInfoHelper still reports a session.
        isLogin = false;
        SkuManager.getInstance().clear();
        clearChatInfo(context);
        // Posts IndexHolder(2) to EventBus subscribers. ActionDispatcher is cleared after that.
        EventBus.getDefault().post(new IndexHolder(2));
        ActionDispatcher.getInstance().clear();

        LVDataTransfer.getInstance().getLvData().isLogin = false;
        SpecialAreaUtils.setUser(null);
        // The VIP flag is recomputed from UserInfoHelper rather than forced to false, so it
        // follows whatever UserInfoHelper reports at this point.
        SpecialAreaUtils.setVip(isVipForSku(context));
        // notifyLogout is sent only for app type 8, while onLoginSuccess calls notifyLogin for
        // every app type.
        if (AppConfig.getInstance().getAppType() == 8) {
            AppConfig.getInstance().getServiceBridge().notifyLogout();
        }
        VideoTransferHelper.getInstance().quitLogin();
    }

    /**
     * 用户是否登录
     *
     * @return boolean
     */
    public static boolean isLoggedIn() {
        // Both conditions must hold: the local flag set by login and logout, and UserInfoHelper's
        // own session state.
        return isLogin && UserInfoHelper.getInstance().isLogin();
    }

    /**
     * 判断该sku下是否有vip
     */
    public static boolean isVipForSku(Context context) {
        // Checks VIP ownership against the sku currently saved in SsxPreferences, not against a
        // sku passed in.
        return UserInfoHelper.getInstance().hasSku(SsxPreferences.getCurrentSku(context));
    }

    public static int getUserId() {
        return UserInfoHelper.getInstance().getUserId();
    }

    public static String getUserMobile() {
        // Returns the "-1" sentinel when there is no user info, the same sentinel getValidAccount
        // uses.
        return getUserInfo() == null ? "-1" : getUserInfo().getMobile();
    }

    public static String getUserPassword() {
        UserInfoEntity userInfoEntity = UserInfoHelper.getInstance().getUserInfo();
        // Returns an empty string when no user info is stored.
        return userInfoEntity == null ? "" : userInfoEntity.getPassword();
    }


    public static String getValidAccount() {
        // Returns "-1" when logged out, when the stored WeChat account is empty, or when it fails
        // isValidAccount. For example, "abc" matches no pattern and gives "-1".
        if (!isLoggedIn()) {
            return "-1";
        }
        String account = PrefsHelper.getLoginWeixin();
        String validAccount = TextUtils.isEmpty(account) || !isValidAccount(account) ? "-1" : account;
        return validAccount;
    }

    public static UserInfoEntity getUserInfo() {
        return UserInfoHelper.getInstance().getUserInfo();
    }

    /**
     * 小能在线客服
     *
     * @param context  上下文
     * @param siteId   客服站Id
     * @param source   来源
     * @param scene    场景
     * @param position 位置
     */
    public static void startXiaonengChat(Context context, String siteId, String source, String scene, String position) {

        // Without a network it shows the toast and returns before any statistics or preferences
        // are written.
        if (!XnScreenUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getResources().getString(R.string.xn_toast_nointernet), Toast.LENGTH_SHORT).show();
            return;
        }
        //进行统计
        XnPrefs.putString(context, "scene", scene);
        XnPrefs.putString(context, "position", position);
        XnPrefs.putString(context, "source", source);
        // xnType is written as 1 here and read back in the statistics call, so this path always
        // reports type 1.
        XnPrefs.putInt(context, "xnType", 1);
        // "time" is whatever an earlier call stored, for example startWxBook. If nothing was
        // stored it is empty.
        String time = XnPrefs.getString(context, "time", "");
        XnTongjiCall.consultation(context, XnPrefs.getInt(context, "skuId", 1), scene, position, "consult", time,
                "" + UserInfoHelper.getInstance().getUserId(), UserInfoHelper.getInstance().getMobile2(),
                XnPrefs.getString(context, "wx", "-1"), XnPrefs.getInt(context, "xnType", 1));

        ChatParamsBody chatParamsBody = new ChatParamsBody();
        // The page title and URL suffix come from the stored appName and are empty when none was
        // saved.
        chatParamsBody.startPageTitle = "Android_" + XnPrefs.getString(context, "appName", "");
        chatParamsBody.startPageUrl = "http://www.edu-portal.example/app/Android_" + XnPrefs.getString(context, "appName", "");
        chatParamsBody.clickurltoshow_type = 1;
        // The chat opens in XNFullActivity with the stored group name, or an empty one.
        Ntalker.getInstance().startChat(context, siteId, XnPrefs.getString(context, "groupName", ""),
                null, null, chatParamsBody, XNFullActivity.class);
    }

    /**
     * 判断手机号、邮箱、QQ号、微信号
     */
    public static boolean isValidAccount(String account) {
        // Returns false for null or empty input before any regex runs.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(account)) {
            return false;
        }

        if (account.contains("@")) {
            //提交的是否为邮箱号
            String pattern = "^([a-z0-9A-Z]+[-|.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(account);
            return m.matches();
        } else if (account.matches("[1-9]\\d{5,19}") //提交的是否为QQ号
                || account.matches("1[3-9]\\d{9}")//检查一下是否是手机号
                || account.matches("[a-zA-Z][-_a-zA-Z0-9]{5,19}")) {//匹配微信有效账号：6-20 位，字母、数字、下划线、减号，必须以字母开头
            // Otherwise it returns true for any match: 6–20 digits not starting with 0, an
            // 11-digit number starting with 1 then 3–9, or a letter-led 6–20 character WeChat id.
            // "13812345678" matches both the first and second patterns.
            return true;
        }
        return false;
    }

    /**
     * 启动美洽
     *
     * @param context  上下文
     * @param scene    场景
     * @param position 位置
     */
    public static void startMeiqiaChat(Context context, String scene, String position) {
        // refreshChatInfo runs first so the Meiqia id and chat user are current before the consult
        // starts. The serial number is the current time but is not saved through
        // saveConsultParams, unlike in startXnChatWithTime.
        refreshChatInfo(context);
        com.meiqia.meiqiasdk.util.MQConfig.setActivityLifecycleCallback(new MeiqiaCallback());
        ConsultManager.getInstance().startConsult(context, scene, position, "" + System.currentTimeMillis(), SsxPreferences.getCurrentSku(context));
    }

    /**
     * 以当前时间为流水号启动客服
     *
     * @param context  上下文
     * @param scene    场景
     * @param position 位置
     */
    public static void startXnChatWithTime(Context context, String scene, String position) {
        // One timestamp is used for both the saved parameters and the consult call, so the two
        // records share a serial number.
        String time = String.valueOf(System.currentTimeMillis());
        ConsultManager.getInstance().saveConsultParams(context, scene, position, time);
        ConsultManager.getInstance().startConsult(context, scene, position, time, SsxPreferences.getCurrentSku(context));
    }


    /**
     * 打开微信客服，在进入之前进行统计，传递统计需要的参数
     *
     * @param context  上下文
     * @param scene    场景
     * @param position 位置
     */
    public static void startWxBook(Context context, String scene, String position) {
        //选择到哪个环境
        String baseUrl = "https://mlist.edu-portal.example/ai/wxbook";
        // The environment comparison is case-sensitive. Any value other than "test" or "rdtest",
        // including "release", keeps the default production host.
        if (AppConfig.getInstance().getEnvironment().equals("test")) {
            baseUrl = "https://mlist.test.edu-portal.example/ai/wxbook";
        } else if (AppConfig.getInstance().getEnvironment().equals("rdtest")) {
            baseUrl = "https://mlist.rd.edu-portal.example/ai/wxbook";
        }

        // Logged-out users are sent as userId=-1.
        String userId = "-1";
        if (isLoggedIn()) {
            userId = String.valueOf(getUserId());
        }

        boolean isDebug = AppConfig.getInstance().getBuildType().equals("debug");
        // Only skuId starts with '?' and every later part starts with '&', so skuId must stay
        // first in the concatenation. Values are appended without URL encoding, so callers need
        // scene and position free of '&' and '='.
        String skuId = "?skuId=" + SsxPreferences.getCurrentSku(AppConfig.getInstance().getContext());
        String appType = "&appType=" + StorageConfig.level;
        String platform = "&platform=1";
        String channel = "&channel=" + XnTongjiUtils.getChannel(AppConfig.getInstance().getContext());
        // Uses the stored serial number if there is one, otherwise the current time in
        // milliseconds. The same value goes into the URL and the statistics call.
        String time = XnTongjiUtils.getSerialNumber(AppConfig.getInstance().getContext());
        if (TextUtils.isEmpty(time)) {
            time = System.currentTimeMillis() + "";
        }
        String scene1 = "&scene=" + scene;
        String position1 = "&position=" + position;
        String action = "&action=econsult";
        String deviceId = "&deviceId=" + XnTongjiUtils.getDeciceId(AppConfig.getInstance().getContext());
        String serialNumber = "&serialNumber=" + time;
        String sUserId = "&userId=" + userId;
        String idfaOrImei = "&idfaOrImei=" + XnTongjiUtils.getIMEI(AppConfig.getInstance().getContext());
        String debug = "&debug=" + isDebug;
        // Reads the mobile field directly and falls back to "-1" with no user info, matching
        // getUserMobile.
        String mobile = "&mobile=" + (getUserInfo() == null ? "-1" : getUserInfo().mobile);
        String version = "&version=" + AppConfig.getInstance().getVersion();
        XnPrefs.putString(context, "scene", scene);
        XnPrefs.putString(context, "position", position);
        // Saving time before reading it back means storedTime always equals time here.
        XnPrefs.putString(context, "time", time);
        String storedTime = XnPrefs.getString(context, "time", "");
        // userId and mobile here come from XnPrefs keys this method never writes, so they can
        // differ from the userId in the URL. Type 3 marks this entry.
        XnTongjiCall.consultation(context, XnPrefs.getInt(context, "skuId", 1),
                XnPrefs.getString(context, "scene", ""), XnPrefs.getString(context, "position", ""), "consult", storedTime,
                XnPrefs.getString(context, "userId", "-1"), XnPrefs.getString(context, "mobile", "-1"),
                XnPrefs.getString(context, "wx", "-1"), 3);
        String htmlUrl = baseUrl +
                skuId +
                appType +
                platform +
                channel +
                scene1 +
                position1 +
                action +
                deviceId +
                serialNumber +
                sUserId +
                idfaOrImei +
                debug +
                mobile +
                version;
        // The page opens through ARouter with the built URL, and showConsult is false so the page
        // does not offer another consult entry.
        ARouter.getInstance().build("/ssx/web/WebMessageShowActivity")
                .withString("htmlUrl", htmlUrl)
                .withBoolean("showConsult", false)
                .navigation();
    }

    /**
     * 刷新聊天管道Id
     *
     * @param context 上下文
     */
    public static void refreshChatInfo(Context context) {
        // The Meiqia id changes only when a current sku bean exists, but the chat user info is
        // refreshed either way.
        BigMainBean bigMainBean = SkuManager.getInstance().getCurrentBean(context);
        if (bigMainBean != null) {
            XnChatHelper.setMeiqiaId(context, bigMainBean.getMeiQiaId());
        }
        updateChatUserInfo(context);
    }

    /**
     * 清除聊天信息
     *
     * @param context 上下文
     */
    public static void clearChatInfo(Context context) {
        // The avatar is reset to an empty string explicitly, because updateChatUserInfo never
        // overwrites it with an empty value.
        XnChatHelper.clearUserInfo(context);
        XnChatHelper.setAvatar(context, "");
    }

    /**
     * 刷新聊天用户信息
     *
     * @param context 上下文
     */
    private static void updateChatUserInfo(Context context) {
        // The "-1" sentinels from the user helpers become empty strings before they reach the chat
        // SDK.
        UserInfoEntity userInfo = getUserInfo();
        String mobile = "";
        String avatar = "";
        String uid = String.valueOf(getUserId());

        if (userInfo != null) {
            mobile = userInfo.getMobile();
            avatar = userInfo.getPicUrl() == null ? "" : userInfo.getPicUrl();

            if ("-1".equals(mobile)) {
                mobile = "";
            }
        }

        String validAccount = getValidAccount();
        if ("-1".equals(validAccount)) {
            validAccount = "";
        }

        // A user id of 0 is sent as "-1".
        if (uid.equals("0")) {
            uid = "-1";
        }
        // The chat id is the user id joined to the current sku as text. For example, uid "1234"
        // and sku 5 give "12345". Logged-out users get the visitor id plus the sku instead.
        if (isLoggedIn()) {
            XnChatHelper.setUserInfo(context, uid + SsxPreferences.getCurrentSku(context), mobile, validAccount);
        } else {
            XnChatHelper.setUserInfo(context, XnChatHelper.getVisitorId(context) + SsxPreferences.getCurrentSku(context), mobile, validAccount);
        }
        // An empty avatar is not sent, so any earlier avatar stays until clearChatInfo resets it.
        if (!TextUtils.isEmpty(avatar)) {
            XnChatHelper.setAvatar(context, UrlUtils.buildUrl(avatar));
        }
    }

    public static ArrayList<BigMainBean> filterValidBeans(List<BigMainBean> input) {
        // Keeps the original order and drops beans with a null or empty subject list, plus the
        // bean with app type 8 and sku 768. A null input list throws.
        ArrayList<BigMainBean> result = new ArrayList<>();
        for (BigMainBean bigMainBean : input) {
            // 跳过没有科目的数据以及appType为8且sku为768的数据
            if (bigMainBean.getSubjectRelation() == null || bigMainBean.getSubjectRelation().size() <= 0
                    || (bigMainBean.getAppType() == 8 && bigMainBean.getSku() == 768)) {
                continue;
            }
            result.add(bigMainBean);
        }
        return result;
    }

    /**
     * 过滤掉没有科目的数据以及appType为8且sku为768的数据，并保存后者的id
     */
    public static ArrayList<BigMainBean> filterBeansAndHandleSpecial(Context context, List<BigMainBean> input) {
        // Keeps the same beans as filterValidBeans, but also saves the id of every app type 8, sku
        // 768 bean as the virtual sku. That happens even when its subject list is empty. If
        // several match, the last id saved wins.
        ArrayList<BigMainBean> result = new ArrayList<>();
        for (BigMainBean bigMainBean : input) {
            if (bigMainBean.getSubjectRelation() != null && bigMainBean.getSubjectRelation().size() > 0
                    && !(bigMainBean.getAppType() == 8 && bigMainBean.getSku() == 768)) {
                result.add(bigMainBean);
            }
            if (bigMainBean.getAppType() == 8 && bigMainBean.getSku() == 768) {
                SsxPreferences.setPthVirtualSku(context, bigMainBean.getId());
            }
        }
        return result;
    }


    /**
     * 确保每项都有普通话科目，其subjectId设为"pth"加该项id
     */
    public static void ensurePutongSubject(List<BigMainBean> bigMainBeans) {
        // Changes the beans in place. The first subject named "普通话" gets id "pth" plus the bean
        // id, for example bean 42 gives "pth42", and later duplicates are left unchanged. Each
        // subject list must be non-null, as the filters above guarantee, and a null subject type
        // name throws.
        for (int i = 0; i < bigMainBeans.size(); i++) {
            boolean hasPutong = false;
            for (int j = 0; j < bigMainBeans.get(i).getSubjectRelation().size(); j++) {
                if (bigMainBeans.get(i).getSubjectRelation().get(j).getSubjectTypeName().equals("普通话")) {
                    bigMainBeans.get(i).getSubjectRelation().get(j).setSubjectId("pth" + bigMainBeans.get(i).getId());
                    hasPutong = true;
                    break;
                }
            }
            if (!hasPutong) {
                SubjectVo subjectVo = new SubjectVo();
                subjectVo.setSubjectId("pth" + bigMainBeans.get(i).getId());
                subjectVo.setSubjectTypeName("普通话");
                bigMainBeans.get(i).getSubjectRelation().add(subjectVo);
            }
        }
    }

    /**
     * 根据当前sku，传递sku的小能客服Id启动聊天界面,无其它参数传递
     *
     * @param context  上下文
     * @param scene    场景
     * @param position 位置
     */
    public static void openChatWithCurrentSku(Context context, String scene, String position) {
        // When there is no current sku bean, the Xiaoneng id is empty.
        BigMainBean bigMainBean = SkuManager.getInstance().getCurrentBean(context);
        String xiaoNengId = bigMainBean != null ? bigMainBean.getXiaoneng() : "";
        startChatting(context, scene, position, xiaoNengId);
    }

    /**
     * 根据传递进来的小能客服Id，启动小能客服
     *
     * @param context     上下文
     * @param scene       场景
     * @param position    位置
     * @param xiaonengId 小能客服Id
     */
    public static void startChatting(Context context, String scene, String position, String xiaonengId) {
        Logger.error("startChatting==" + xiaonengId);
        // The consult sku is set before dispatch so every chat path sees the current sku.
        ConsultManager.getInstance().setSku(context, SsxPreferences.getCurrentSku(context));
        //根据后台配置展示不同聊天界面、默认为小能
        String xnTypeValue = OnlineConfigManager.getInstance().getValue(context, "xnType");
        if (TextUtils.isEmpty(xnTypeValue)) {
            xnTypeValue = "1";
        }
        if ("1".equals(xnTypeValue)) {
            xiaonengId = TextUtils.isEmpty(xiaonengId) ? "" : xiaonengId;
            // The source is the context's simple class name, for example "MainActivity".
            startXiaonengChat(context, xiaonengId, context.getClass().getSimpleName(), scene, position);
        } else if ("2".equals(xnTypeValue)) {
            //美洽
            startMeiqiaChat(context, scene, position);
        } else if ("3".equals(xnTypeValue)) {
            startXnChatWithTime(context, scene, position);
        } else if ("4".equals(xnTypeValue)) {
            startXnChatWithTime(context, scene, position);

        }
    }

    /**
     * 播放视频课程
     *
     * @param context      上下文
     * @param videoCourses 视频课程
     */
    public static void playVideoCourse(Context context, VideoCourses videoCourses) {
        // The user id is read once and used as the UserVideoInfo user id.
        int uId = UserInfoHelper.getInstance().getUserId();
        UserVideoInfo uvi = new UserVideoInfo();
        uvi.setDicCodeId(-1);
        // For app type 8 the sku field uses the virtual sku, while the rsku field below always
        // holds the real current sku.
        if (AppConfig.getInstance().getAppType() == 8) {
            uvi.setSkuId(SsxPreferences.getCurrentVirtualSku(context));
        } else {
            uvi.setSkuId(SsxPreferences.getCurrentSku(context));
        }
        uvi.setRskuId(SsxPreferences.getCurrentSku(context));
        uvi.setCourseId(videoCourses.getCourseId());
        uvi.setUserId(uId);
        if (UserInfoHelper.getInstance().getUserInfo() != null) {
            uvi.setPassword(UserInfoHelper.getInstance().getUserInfo().password);
        }
        uvi.setBroadCastAction(context.getPackageName() + ".video");
        // VIP status here comes from the "ssx_sku" preference, defaulting to 1, not from
        // SsxPreferences.getCurrentSku as in isVipForSku.
        uvi.setVipUser(UserInfoHelper.getInstance().hasSku(PrefsUtils.getInt(context, "ssx_sku", 1)));
        uvi.setLoginOfDownload(true);
        uvi.setIsAllowDownload(true);
        uvi.setShowChapterName(true);

        // Baoban is hidden for VIP users or when "ssx_topic" is 0, its default. onLoginSuccess
        // writes a key of that name, through PreferenceUtils, for non-VIP users.
        if (uvi.isVipUser() || PrefsUtils.getInt(context, "ssx_topic", 0) == 0) {
            uvi.setDeleteBaoban(true);
        } else {
            uvi.setDeleteBaoban(false);
        }

        uvi.setDeleteShare(true);
        uvi.setDeleteXiaoNeng(false);
        uvi.setWebViewType(1);
        uvi.setIsToListActivity(1);

        int sku = 0;
        // The sku sent to the player follows the same app-type rule as the sku id set above.
        if (AppConfig.getInstance().getAppType() == 8) {
            sku = SsxPreferences.getCurrentVirtualSku(context);
        } else {
            sku = SsxPreferences.getCurrentSku(context);
        }
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, uvi.isVipCourse, uvi.courseId, 0, sku, 2);
    }

    /**
     * 安排优惠券通知消息
     *
     * @param context 上下文
     * @param coupon  优惠券
     */
    public static void scheduleCouponNotification(Context context, MaxBookCouponBean coupon) {
        // The reminder fires at 10:00:00.000 local time on the day before the coupon ends. For
        // example, an end of the 15th at 18:30 gives the 14th at 10:00.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(coupon.endDate);
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //过了提前提醒的时间了，就不在设置了
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            return;
        }

        JPushInterface.clearLocalNotifications(context.getApplicationContext());
        JPushLocalNotification ljpn = new JPushLocalNotification();
        ljpn.setBuilderId(0);
        ljpn.setContent("您有优惠券即将到期，不要浪费哦~");
        ljpn.setTitle("优惠券到期提醒");
        ljpn.setNotificationId(111111);
        ljpn.setBroadcastTime(calendar.getTimeInMillis());// 设置定时推送的时间
        Map<String, Object> parms = new HashMap<>();//透传参数
        // The extra "my_msg_type" marks the payload as a local notification for whoever receives
        // it.
        parms.put("my_msg_type", "local_notification");
        JSONObject jsonObject = new JSONObject(parms);
        ljpn.setExtras(jsonObject.toString());
        JPushInterface.addLocalNotification(context.getApplicationContext(), ljpn);
    }

    public static void clearLocalNotifications(Context context) {
        // Removes every JPush local notification, including a pending coupon reminder.
        JPushInterface.clearLocalNotifications(context.getApplicationContext());
    }

    /**
     * 打开隐私条款
     *
     * @param activity 弹窗上下文
     */
    public static void openPrivacyPolicy(Activity activity) {
        String url = "";
        // Environment names match case-insensitively. An unknown environment leaves the URL empty,
        // and the page is still opened.
        if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("rdtest")) {
            url = "https://list.rd.edu-portal.example/policy";
        } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("test")) {
            url = "https://list.test.edu-portal.example/policy";
        } else if (AppConfig.getInstance().getEnvironment().equalsIgnoreCase("release")) {
            url = "https://list.edu-portal.example/policy";
        }
        ARouter.getInstance().build("/ssx/web/WebViewActivity")
                .withString("extra_url", url)
                .withString("extra_title", "《隐私条款》")
                .navigation();
    }

    /**
     * 打开用户协议
     *
     * @param activity 弹窗上下文
     */
    public static void openUserAgreement(Activity activity) {
        String url = "";
        // Reads EnvConfig.environment rather than AppConfig, so this page and the privacy page can
        // follow different environment settings.
        if (EnvConfig.environment.equalsIgnoreCase("rdtest")) {
            url = "https://list.rd.edu-portal.example/userAgreement";
        } else if (EnvConfig.environment.equalsIgnoreCase("test")) {
            url = "https://list.test.edu-portal.example/userAgreement";

        } else if (EnvConfig.environment.equalsIgnoreCase("release")) {
            url = "https://list.edu-portal.example/userAgreement";
        }

        ARouter.getInstance().build("/ssx/web/WebViewActivity")
                .withString("extra_url", url)
                .withString("extra_title", "《注册协议》")
                .navigation();
    }

    /**
     * 打开读书商城
     *
     * @param context 上下文
     * @param url     商城地址
     */
    public static void openBookShop(Context context, String url) {
        // Refreshes online config before reading it. An empty "MALL_OPEN_STATUS" or "1" opens the
        // shop, and isFromBookShop is set first. Any other value goes to the planning page
        // instead.
        OnlineConfigManager.getInstance().refresh(context);
        String mallStatus = OnlineConfigManager.getInstance().getValue(context, "MALL_OPEN_STATUS");
        if (TextUtils.isEmpty(mallStatus) || mallStatus.equals("1")) {
            SkuManager.getInstance().isFromBookShop = true;
            WapJumpUtils.jumpToBookShop(context, url, "other");
        } else {
            //商城关闭，跳转到计划页
            ARouter.getInstance().build("/ssx/home/planning/PlanningActivity")
                    .navigation();
        }
    }

    /**
     * 判断当天是否已经请求过权限
     *
     * @param context 上下文
     * @return 当天已请求过时为true
     */
    public static boolean isPermissionRequestedToday(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Rounds down to a UTC day start, not local midnight. In UTC+8, for example, the day
        // changes at 08:00 local time.
        long todayMills = currentTimeMillis - currentTimeMillis % (24 * 60 * 60 * 1000);
        Log.d("isPermissionRequested:", "" + todayMills);
        // savePermissionTime stores the same UTC day start, so the difference is either 0 (same
        // day) or at least one full day. A time that was never stored reads back as whatever
        // SpHelper.getLong returns by default.
        return todayMills - getPermissionTime(context) < 24 * 60 * 60 * 1000;
    }

    public static void savePermissionTime(Context context, long time) {
        // Stores the UTC day start of the given time, so isPermissionRequestedToday compares whole
        // days.
        SpHelper.putLong(context, "SPLASH_PERMISSION_TIME", time - time % (24 * 60 * 60 * 1000));
    }

    private static long getPermissionTime(Context context) {
        // Reads the key written by savePermissionTime, with no default passed.
        return SpHelper.getLong(context, "SPLASH_PERMISSION_TIME");
    }


}
