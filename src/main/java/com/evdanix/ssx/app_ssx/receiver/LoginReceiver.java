/*
 * Handles login-module broadcasts in order: a fast-login hand-off, logout, login success, and then
 * follow-up jumps carried in the intent's "scheme" bundle. The follow-ups are a goods or book
 * detail after a purchase login, or the book shop after a web login. The four String fields are
 * set only when a "scheme" bundle is present. Last, whenever UserInfoHelper reports a logged-in
 * user, the user's id, name and picture are passed to the live-login and living-SDK helpers.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.guide.event.GuideShowLoginEvent;
import com.evdanix.guide.event.LoginTypeEvent;
import com.evdanix.helper.LiveLoginBridge;
import com.evdanix.duiba.base_core.global.config.ChannelHelper;
import com.evdanix.user.UserSession;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.ssx.holder.IndexHolder;
import com.evdanix.ssx.lib_common.utils.PrefsUtils;
import com.evdanix.tool_core.helper.PrefsHelper;

import duia.duiaapp.login.core.manager.TongjiBundleHolder;
import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.living.sdk.core.helper.common.LivingLoginHelper;

import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

public class LoginReceiver extends BroadcastReceiver{
    private String task;
    private String commodityId;
    private String taskData;
    private String chooseWay;
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // For app type 8, every action is first handed to the app's action handler, before any of
        // the checks below, including the fast-login return.
        if (AppConfig.getInstance().getAppType() == 8) {
            AppConfig.getInstance()
                    .getActionHandler().handleAction(action);
        }
        // A fast-login hand-off opens the main screen, suppresses the guide's login prompt and
        // returns, so none of the later branches run.
        if (intent.getBundleExtra("scheme")!=null&&intent.getBundleExtra("scheme").getString("sjjFastLogin")!=null&&intent.getBundleExtra("scheme")
                .getString("sjjFastLogin").equals("sjjFastLogin")){
            ARouter.getInstance().build("/ssx/main/SSXMainNewActivity").navigation();
            EventBus.getDefault().post(new GuideShowLoginEvent(GuideShowLoginEvent.GuideShowLoginType.FORBID_SHOW));
            SsxLoginHelper.onLoginSuccess(AppConfig.getInstance().getContext());
            EventBus.getDefault().post(new LoginTypeEvent(1));
            return;
        }
        // Logout returns early so the login sync at the end cannot re-announce a logged-in user.
        if (!TextUtils.isEmpty(action) && "duia.login.outside.logout.success"
                .equals(action)) {
            //退出登录
            SsxLoginHelper.logoutAndClear(context);
            return;
        }
        // The success action is the package name plus ".loginSuccess". This branch does not
        // return, so the scheme jumps below still run for the same intent.
        if (!TextUtils.isEmpty(action) && (
                context.getPackageName() + ".loginSuccess").equals(action)) {
            UserInfoHelper.requireLogin(null);
            SsxLoginHelper.onLoginSuccess(AppConfig.getInstance().getContext());
            EventBus.getDefault().post(new IndexHolder(1));
        }
        try {
            if( intent.getBundleExtra("scheme")!=null){
                task = intent.getBundleExtra("scheme").getString("task");
                commodityId = intent.getBundleExtra("scheme").getString("commodityid");
                taskData = intent.getBundleExtra("scheme").getString("taskdata");
                chooseWay = intent.getBundleExtra("scheme").getString("chooseway");
            }
            if (!TextUtils.isEmpty(commodityId)) {
                // Clears the saved "commodityid" preference once a commodity jump is taken.
                PrefsUtils.putString2(context, "commodityid","");
                boolean isBookPay = intent.getBundleExtra("scheme").getBoolean("isBookPay");
                intent.getBundleExtra("scheme").getBoolean("isBookShop");
                boolean isBoookDetail = intent.getBundleExtra("scheme").getBoolean("isBoookDetail");
                // Book pay or book detail goes to the book page with the stored credentials and
                // channel. Everything else opens goods detail using the commodityid held by
                // TongjiBundleHolder, not the one in this intent.
                if (isBookPay||isBoookDetail){
                    String channel;
                    try {
                        channel = new ChannelHelper().getChannel(context);
                    } catch (Exception ex) {
                        // A channel lookup failure is not fatal; the book page is opened with an
                        // empty channel.
                        channel = "";
                    }
                    WapJumpUtils.jumpToBookDetail(context, SsxLoginHelper.getUserId(), SsxLoginHelper
                                    .getUserPassword(),
                            PrefsHelper.getLoginExemptToken(), channel, commodityId);
                } else {
                    WapJumpUtils.jumpToGoodsDetail(context, TongjiBundleHolder.getInstance().getBundle().getString("commodityid"), "goods_list");
                }
            }
            //wap登录成功
            if(intent.getBundleExtra("scheme")!=null&&intent.getBundleExtra("scheme").getBoolean("wapLogin")){
                Log.d("登录成功",intent.getBundleExtra("scheme").toString());
                String flashSaleId ;
                flashSaleId = intent.getBundleExtra("scheme").getString("flashSaleId");
                // A missing or empty flashSaleId becomes "0". tabType defaults to 0 and bookShop
                // to -1 when absent.
                if(flashSaleId==null||TextUtils.isEmpty(flashSaleId)){
                    flashSaleId = "0";
                }
                int tabType = intent.getBundleExtra("scheme").getInt("tabType");
                final String skuId = intent.getBundleExtra("scheme").getString("skuId");
                final String urlType = intent.getBundleExtra("scheme").getString("urlType");
                final int bookShop = intent.getBundleExtra("scheme").getInt("bookShop",-1);
                String users = UserSession.getToken();
                // With no session token, login is requested first and the book shop opens only in
                // onSuccess; a failure leaves the user where they are.
                if (users==null || TextUtils.isEmpty(users)) {
                    final String finalFlashSaleId = flashSaleId;
                    final int finalTabType = tabType;
                    UserInfoHelper.requireLogin(new UserInfoHelper.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            WapJumpUtils.jumpToBookShop(context, skuId, "other", urlType,finalFlashSaleId,finalTabType,bookShop);
                        }

                        @Override
                        public void onFailure(int reason) {

                        }
                    });
                } else {
                    WapJumpUtils.jumpToBookShop(context, skuId, "other", urlType,flashSaleId,tabType,bookShop);
                }
            }
            // Runs for every broadcast that reaches this point, with or without a scheme bundle,
            // whenever a user is logged in.
            if (UserInfoHelper.getInstance().isLogin()) {
                LiveLoginBridge.loginSuccess(intent, UserInfoHelper.getInstance().hasClassIds(), UserInfoHelper.getInstance().getUserInfo().getId(), UserInfoHelper.getInstance().getUserInfo().getUsername(), UserInfoHelper.getInstance().getUserInfo().getPicUrl());
                LivingLoginHelper.livingToLoginSuccess(intent, SsxLoginHelper.isVipForSku(context), UserInfoHelper.getInstance().getUserInfo().getId(), UserInfoHelper.getInstance().getUserInfo().getUsername(), UserInfoHelper.getInstance().getUserInfo().getPicUrl());
                SsxLoginHelper.onLoginSuccess(context);
            }

        } catch (Exception e) {
            // Any exception in the scheme handling skips the remaining steps, including the login
            // sync above.
            e.printStackTrace();
        }
    }
}
