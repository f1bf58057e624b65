/*
 * Declares the points-module operations a host reaches through
 * IntegralAExportHelper.getInstance(): timer tasks, task completion checks, jumps to screens,
 * dialogs shown on a given FragmentManager, fragment and view factories, and queries whose results
 * come back through listener or callback objects. Calls pass through IntegralDynamicProxy. When
 * the implementation throws or is missing, a method returns a default instead: null for object and
 * void results, false for boolean.
 */
package com.evdanix.integral_export;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

public interface IntegralAExportInterFace {
    public void createTimerTask(int duration);
    public void removeTimerTask();
    public void checkCompleteTask(int type);
    public void jumpToInviteFriend(Context context);
    public void jumpDuiaPKProgram(Context context, String appid);
    public void jumpToIntegralExchangeDetails(Context context, String userName, String avatarUrl,
                                              String qrCodeUrl, String phone, int Price, int classId, String className);
    public void jumpToIntegralExchangeCJ(Context context, String phone);
    public void jumpToUserBalanceActivity();
    public void jumpToRedEnvelopeActivity(boolean isFromWelfare);
    public void jumpIntegralCenterNewActivity(boolean isFromWelfare);
    public void jumpToIntegralWebActivity(String title, String url, int type);
    public void redeemDialogShow(FragmentManager supportFragmentManager);
    /**
     * Overload that also takes an IntegralDialogCallback; the deprecated IntegralExportHelper
     * facade forwards only to the one-argument form.
     */
    public void redeemDialogShow(FragmentManager supportFragmentManager, IntegralDialogCallback callback);
    public void integralPointDialogShow(FragmentManager supportFragmentManager, int pointValue);
    public void redeemSuccessDialogShow(FragmentManager supportFragmentManager);
    public void jumpToMyExchangeList();
    /**
     * Through the proxy this returns null if the implementation fails, so the result can be null.
     */
    public LinearLayout getIntegralActivityFloatWindow(Context context, RecyclerView recyclerView);
    public void resetIntegralActFloatWindow();

    /**
     * 获取签到状态
     */
    public void signInfo(IntegralSignStateListener listener, LayoutInflater root);
    /**
     * 根据登陆状态获取对应的积分中心（fragment）
     * @param isLogin 是否登陆，以用户id为准（主要测试环境存在登陆后用户id仍然为0的现象）
     */
    public Fragment getIntegralCenterFragment(boolean isLogin);

    /**
     * 刷新在用户登陆后从单独的相关activity，在需要积分商城的fragment中触发重新加载数据
     * 替换不带tag,解耦处理.防止用fragment搜索bug产生anr
     * @param isRegisterAndLogin  注册或者登录都是true
     */
    public void reFreshIntegralCenterFragment(boolean isRegisterAndLogin);

    /**
     * 展示 签到抽奖弹框
     */
    public void showDaySignDialog(FragmentManager supportFragmentManager, LayoutInflater from);
    public void showDaySignShareDialog(FragmentManager supportFragmentManager, LayoutInflater from);
    public void getCouponInfo(IntegralCouponInfoListener listener, long id);

    public void reflex_integralSign(LayoutInflater layoutInflater,
                                     FragmentManager supportFragmentManager,
                                     IntegralSignStateListener listener);
    /**
     * 获取用户积分信息.
     * @param listener the listener
     */
    public void getUserBalanceInfo(IntegralUserBalanceListener listener) ;

    public void getVipBySkuAndTime(int itemId, IntegralExportCallback integralExportCallback);

    /**
     * Typed as Object, so callers cast the result; a failed call through the proxy yields null.
     */
    public Object getIntegralRegisterSucDialog() ;
    public Object getIntegralRegisterBeforeDialog();
}
