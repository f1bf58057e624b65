/*
 * Deprecated static facade over the points module: each method fetches
 * IntegralAExportHelper.getInstance() and forwards its arguments to the proxy, so failures inside
 * the implementation are swallowed by IntegralDynamicProxy. If getInstance itself returns null
 * after an exception, each method here throws NullPointerException. The INTEGRAL_LAST and
 * INTEGRAL_FAIL constants repeat the values in IntegralAExportHelper. Only part of the interface
 * is exposed: the signInfo, fragment, coupon and balance methods have no wrapper here.
 */
package com.evdanix.integral_export;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * 积分底层接口定义
 */
@Deprecated
public class IntegralExportHelper {

    //最后一个任务
    public static final int INTEGRAL_LAST = 1;
    //任务失败
    public static final int INTEGRAL_FAIL = 2;
    /**
     * Arguments pass through unchanged; nothing here checks duration.
     */
    @Deprecated
    public static void createTimerTask(int duration) {
        IntegralAExportHelper.getInstance().createTimerTask(duration);
    }
    @Deprecated
    public static void removeTimerTask() {
        IntegralAExportHelper.getInstance().removeTimerTask();
    }
    @Deprecated
    public static void checkCompleteTask(int type) {
        IntegralAExportHelper.getInstance().checkCompleteTask(type);
    }
    @Deprecated
    public static void jumpToInviteFriend(Context context) {
        IntegralAExportHelper.getInstance().jumpToInviteFriend(context);
    }
    @Deprecated
    public static void jumpDuiaPKProgram(Context context, String userName) {
        // The second parameter, named userName here, is passed in the slot the interface calls
        // appid.
        IntegralAExportHelper.getInstance().jumpDuiaPKProgram(context, userName);
    }
    @Deprecated
    public static void jumpToIntegralExchangeDetails(Context context, String userName, String avatarUrl, String qrCodeUrl, String phone, int Price, int classId, String className) {
        IntegralAExportHelper.getInstance().jumpToIntegralExchangeDetails(context, userName, avatarUrl, qrCodeUrl, phone, Price, classId, className);
    }
    @Deprecated
    public static void jumpToIntegralExchangeCJ(Context context, String phone) {
        IntegralAExportHelper.getInstance().jumpToIntegralExchangeCJ(context, phone);
    }
    @Deprecated
    public static void jumpToUserBalanceActivity() {
        IntegralAExportHelper.getInstance().jumpToUserBalanceActivity();
    }
    @Deprecated
    public static void jumpToRedEnvelopeActivity(boolean isFromWelfare) {
        IntegralAExportHelper.getInstance().jumpToRedEnvelopeActivity(isFromWelfare);
    }
    /**
     * Convenience overload that passes false for isFromWelfare.
     */
    @Deprecated
    public static void jumpToRedEnvelopeActivity() {
        IntegralAExportHelper.getInstance().jumpToRedEnvelopeActivity(false);
    }
    /**
     * No-argument form, equivalent to calling the boolean overload with false.
     */
    @Deprecated
    public static void jumpIntegralCenterNewActivity() {
        IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(false);
    }

    /**
     * The argument is forwarded as given.
     */
    @Deprecated
    //isFromWelfare是否是福利课
    public static void jumpIntegralCenterNewActivity(boolean isFromWelfare) {
        IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(isFromWelfare);
    }
    @Deprecated
    public static void jumpToIntegralWebActivity(String title, String url, int type) {
        IntegralAExportHelper.getInstance().jumpToIntegralWebActivity(title, url, type);
    }
    /**
     * Forwards to the interface overload that takes no dialog callback.
     */
    @Deprecated
    public static void redeemDialogShow(FragmentManager supportFragmentManager) {
        IntegralAExportHelper.getInstance().redeemDialogShow(supportFragmentManager);
    }
    @Deprecated
    public static void integralPointDialogShow(FragmentManager supportFragmentManager, int pointValue) {
        IntegralAExportHelper.getInstance().integralPointDialogShow(supportFragmentManager, pointValue);
    }
    @Deprecated
    public static void redeemSuccessDialogShow(FragmentManager supportFragmentManager) {
        IntegralAExportHelper.getInstance().redeemSuccessDialogShow(supportFragmentManager);
    }
    /**
     * cjSkuId is forwarded as the interface's itemId argument; the result arrives only through
     * integralExportCallback.
     */
    @Deprecated
    public static void getVipBySkuAndTime(int cjSkuId, IntegralExportCallback integralExportCallback) {
        IntegralAExportHelper.getInstance().getVipBySkuAndTime(cjSkuId, integralExportCallback);
    }

}
