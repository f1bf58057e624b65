/*
 * Abstract hooks the app fills in for the pay pages. Only getWapUserInfo must be implemented.
 * Every other method has a default that does nothing or returns a fixed value, so a subclass
 * overrides just the steps its app supports.
 */
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import pay.freelogin.WapLoginFreeUser;
import pay.webview.PayWebCallback;

/**
 * What the app hands the pay pages: user info, login and the screens the web pages jump to, and
 * the payment results. Every step has an empty default; the app overrides the ones it handles.
 */
public abstract class CallBack {

    public abstract WapLoginFreeUser getWapUserInfo();

    /**
     * The default token is the empty string, not null.
     */
    public String getToken() {
        return "";
    }

    /**
     * Cookies stay off unless a subclass returns true.
     */
    public boolean openCookie() {
        return false;
    }

    public void login(Bundle bundle) {
    }

    public void jumpToLogin(Context context, String link) {
    }

    public void jumpToClass(Bundle bundle) {
    }

    public void jumpToGoodsDetail(Bundle bundle) {
    }

    public void js_jumpToGoodsList(String cateId) {
    }

    public void js_jumpToGoodsDetail(String comId) {
    }

    public void jumpToZhichi(Bundle bundle) {
    }

    public void jumpToInsurance(String url) {
    }

    public void jumpToPingjia(String url) {
    }

    public void jumpToIntegralCenter(Context context) {
    }

    public void jsToDayPractice(Context context) {
    }

    public void jsToBookOrderList(Context context) {
    }

    public void notifyClassCourseType(String classCourseType, String buyStatus) {
    }

    public void showDialog(Context context, int webType) {
    }

    public void SJJ_showDialog(Activity context, String url, int tabType) {
    }

    /**
     * Defaults to true; the callback and activity are not looked at here.
     */
    public boolean bookCanBack(PayWebCallback callback, Activity activity) {
        return true;
    }

    public void onClickGoodsDetailBuyBtn() {
    }

    public void onClickBookGoodsConfirmPayBtn() {
    }

    public void operate(Bundle bundle) {
    }

    public void operateBookSuccess(Bundle bundle) {
    }

    public void updateUserState() {
    }

    /**
     * The four payment result hooks receive the order id and do nothing by default.
     */
    public void paySuccess(String orderId) {
    }

    public void payFail(String orderId) {
    }

    public void payBookSuccess(String orderId) {
    }

    public void payBookFail(String orderId) {
    }

    public void goMain() {
    }
}
