/*
 * Receives calls from JavaScript in the payment WebView and turns them into native actions: share
 * sheets, page jumps, login, order payment, toasts and closing the hosting activity. Most requests
 * arrive through interactiveFun as a JSON envelope. handleJs maps the envelope's numeric type onto
 * one of the other exposed methods or onto an inline block. The remaining annotated methods can
 * also be called by name from the page. Nearly every path reads the PayCreater singleton, mainly
 * its callBack for app-side navigation, and several paths finish the activity before handing off.
 * Through interactiveFun, only type 2 returns data to the page.
 */
package pay.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;

import pay.common.AppUtils;
import pay.common.ToastUtils;
import pay.clientZfb.paypost.PayPresenter;
import pay.clientZfb.paypost.creater.Cet4Callback;
import pay.clientZfb.paypost.creater.DuiaCallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;
import pay.freelogin.StatisticInfo;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

public class JsBridge {
    /**
     * Hosting activity. It is used for toasts and for starting activities, it is finished by
     * several handlers, and it is cast to PayWebActivity for login, payment and the edit button.
     */
    public Activity context;
    public JsBridge(Activity context) {
        this.context = context;
    }

    /**
     * Entry point for envelope calls such as {"type":6,"data":"{...}"}. The data field is read as
     * a string and passed on unparsed, so each handler parses its own payload. Any exception is
     * logged and the page receives an empty string. This covers a missing type that fails to unbox
     * to int and a bad payload deeper in handleJs.
     */
    @JavascriptInterface
    public String interactiveFun(String data) {
        String ret = "";
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(data);
            int type = json.getInteger("type");
            String jsData = json.getString("data");
            Log.e("pay", type + "-" + jsData);
            ret = handleJs(type, jsData);
        } catch (Exception e) {
            Log.e("pay", e.getMessage());
        }
        return ret;
    }

    /**
     * Dispatches on type. Types 8, 9, 11 and 13, and any unlisted value, only show a not-supported
     * toast. Payload integer fields are unboxed without null checks, so a missing field throws and
     * interactiveFun absorbs the exception.
     */
    private String handleJs(int type, String jsData) {
        String retString = "";
        switch (type) {
            case 1:
                // Type 1 has no effect unless the registered callback is a Cet4Callback.
                if (PayCreater.getInstance().callBack !=null && PayCreater.getInstance().callBack instanceof Cet4Callback)
                    ((Cet4Callback)PayCreater.getInstance().callBack).joinWechatGroup();
                break;
            case 2:
                retString = getStatisticInfo();
                break;
            case 3:
                h5PresentNativeZiXunWindow(jsData);
                break;
            case 4:
                joinQQGroup(jsData);
                break;
            case 5:
                jumpToIntegralCenter();
                break;
            case 6:
                //分享
                JSONObject shareInfo = JSON.parseObject(jsData);
                int shareType = shareInfo.getInteger("type");
                String shareTitle = shareInfo.getString("title");
                String shareDes = shareInfo.getString("des");
                String shareImg = shareInfo.getString("pic");
                // A missing or zero shareComId means a plain share of shareUrl. For example,
                // {"type":2,"shareComId":0,...} goes to the Weibo branch of shareAssemble. With
                // shareComId 35, the value is passed as "35" to PayPresenter.sharePurchase and
                // shareUrl is not read.
                if(shareInfo.getInteger("shareComId") == null || shareInfo.getInteger("shareComId") == 0 ) {
                    String shareUrl = shareInfo.getString("shareUrl");
                    shareAssemble(shareType, shareTitle,shareDes, shareImg, shareUrl);
                }else {
                    int shareComId = shareInfo.getInteger("shareComId");
                    new PayPresenter(context).sharePurchase(shareType, shareTitle,shareDes, shareImg, shareComId + "");
                }
                break;
            case 7:
                getClassCourseType(jsData);
                break;
            case 8:
                ToastUtils.showToast("暂不支持使用");
                break;
            case 9:
                ToastUtils.showToast("暂不支持使用");
                break;
            case 10:
                //登录
                JSONObject loginInfo = JSON.parseObject(jsData);
                String loginComid =  loginInfo.getString("comId");
                String loginGroupid =  loginInfo.getString("groupId");
                String loginPromotionId =  loginInfo.getString("promotionId");
                ((PayWebActivity) context).startLogin(loginComid, loginPromotionId ,loginGroupid);
                break;
            case 11:
                ToastUtils.showToast("暂不支持使用");
                break;
            case 12:
                // classId is unboxed to int and stored as a string in the Bundle. The activity is
                // finished before the callback opens the class page, and a registered callback is
                // required.
                int classId = JSON.parseObject(jsData).getInteger("classId");
                context.finish();
                Bundle b = new Bundle();
                b.putString("classId",classId + "");
                PayCreater.getInstance().callBack.jumpToClass(b);
                break;
            case 13:
                ToastUtils.showToast("暂不支持使用");
                break;
            case 14:
                // 购买/立即购买
                com.alibaba.fastjson.JSONObject purchaseInfo = JSON.parseObject(jsData);
                String orderId = purchaseInfo.getString("orderId");
                String hbFqNum = purchaseInfo.getString("hbFqNum");
                String hbFqSellerPercent = purchaseInfo.getString("hbFqSellerPercent");
                String orderUrl = purchaseInfo.getString("orderUrl");
                // A usable orderUrl takes precedence: it opens in NormalWebViewActivity, and
                // orderId, hbFqNum and hbFqSellerPercent are ignored. Otherwise
                // PayWebActivity.payOrder receives those three values.
                if (CommonUtils.checkString(orderUrl)){
                    Intent intent = new Intent(context,NormalWebViewActivity.class);
                    intent.putExtra("url",orderUrl);
                    context.startActivity(intent);
                }else{
                    ((PayWebActivity) context).payOrder(orderId, hbFqNum, hbFqSellerPercent);
                }
                break;
            case 15:
                bookMobstat();
                break;
            case 16:
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(jsData);
                Bundle bookBundle = new Bundle();
                // appType and purchPoint must both be present. Their integers are stringified into
                // the Bundle, and the callback is notified before the activity finishes.
                bookBundle.putString("appType",object.getInteger("appType").toString());
                bookBundle.putString("purchPoint",object.getInteger("purchPoint").toString());
                PayCreater.getInstance().callBack.operateBookSuccess(bookBundle);
                context.finish();
                break;
            case 17:
                //设置编辑按钮状态
                JSONObject appraise = JSON.parseObject(jsData);
                // A status of 1 shows the right bar button and any other value hides it, as
                // decided in editStatus.
                int status = appraise.getInteger("status");
                editStatus(status);
                break;
            case 24:
                // Type 24 forwards the raw payload only when the callback is a DuiaCallBack;
                // otherwise nothing happens.
                if (PayCreater.getInstance().callBack instanceof DuiaCallBack){
                    ((DuiaCallBack)PayCreater.getInstance().callBack).toTMall(jsData);
                }
                break;
            default:
                ToastUtils.showToast("暂不支持使用");
                break;
        }
        // Only type 2 assigns retString, so every other type returns an empty string.
        if (CommonUtils.checkString(retString))
            return retString;
        return "";
    }

    /**
     * Builds the statistics payload from the callback's WAP user info, the PayCreater channel and
     * scene, and the app version code. It returns the payload serialised by Gson. A registered
     * callback is required. The page reaches this both directly and through envelope type 2.
     */
    @JavascriptInterface
    public String getStatisticInfo() {
        StatisticInfo statisticInfo = new StatisticInfo();
        statisticInfo.setDeviceId(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());
        statisticInfo.setAdverTrack(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId());
        statisticInfo.setCellType(PayCreater.getInstance().channal);
        statisticInfo.setScence(PayCreater.getInstance().getScene());
        statisticInfo.setUserId(PayCreater.getInstance().callBack.getWapUserInfo().getUid() + "");
        statisticInfo.setVersion(CommonUtils.getVersionCode(context));
        Gson gson = new Gson();
        return gson.toJson(statisticInfo);
    }

    /**
     * Shows a thank-you toast and closes the page. Exceptions from either step are swallowed, so
     * the page call never reports a failure.
     */
    @JavascriptInterface
    public void finishPage(int status) {
        try {
            ToastUtils.showToast("感谢您的反馈");
            context.finish();
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void jumpToGoodsList(String param) {
        // Both goods jumps forward the raw parameter unchanged and do nothing when no callback is
        // registered.
        if (PayCreater.getInstance().callBack !=null) {
            PayCreater.getInstance().callBack.js_jumpToGoodsList(param);
        }
    }

    @JavascriptInterface
    public void jumpToGoodsDetail(String param) {
        if (PayCreater.getInstance().callBack !=null) {
            PayCreater.getInstance().callBack.js_jumpToGoodsDetail(param);
        }
    }

    /**
     * Builds the URL for type "17" from the class ids and the singleton appType and hands it to
     * the callback. If the device id fails CommonUtils.checkString, a toast asks the user to grant
     * device-information permission instead.
     */
    @JavascriptInterface
    public void jumpToEvaluate(String classTypeId, String classId, String studentId) {
        WapLoginFree data = new WapLoginFree();
        data.setClassTypeId(classTypeId);
        data.setClass_studentId(studentId);
        data.setClassId(classId);
        data.setAppType(PayCreater.getInstance().appType);

        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            PayCreater.getInstance().callBack.jumpToPingjia(WapJumpUtils.getWapUrl("17", data));
        }else{
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same pattern as jumpToEvaluate. It uses URL type "12" with the order id and
     * passes the result to callback.jumpToInsurance.
     */
    @JavascriptInterface
    public void jumpToInsurance(String classId, String orderId, String studentId) {
        WapLoginFree data = new WapLoginFree();
        data.setClassId(classId);
        data.setOrderId(orderId);
        data.setClass_studentId(studentId);
        data.setAppType(PayCreater.getInstance().appType);
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            PayCreater.getInstance().callBack.jumpToInsurance(WapJumpUtils.getWapUrl("12", data));
        }else{
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens another PayWebActivity itself instead of going through the callback. The intent
     * carries urlType "13", scene "my_index" and the built URL, and FLAG_ACTIVITY_NEW_TASK is set.
     * The URL is built before the device-id check, which only decides whether the activity starts.
     */
    @JavascriptInterface
    public void jumpToAgreement(String classId, String orderId, String studentId) {
        WapLoginFree data = new WapLoginFree();
        data.setClassId(classId);
        data.setOrderId(orderId);
        data.setClass_studentId(studentId);
        data.setAppType(PayCreater.getInstance().appType);
        Intent intent = new Intent(context,PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType","13");
        intent.putExtra("scene","my_index");
        intent.putExtra("url",WapJumpUtils.getWapUrl("13", data));
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same flow as jumpToAgreement, with "22" used for both the urlType extra and the URL type.
     */
    @JavascriptInterface
    public void jumpToInsuranceInfo(String classId, String orderId, String studentId) {
        WapLoginFree data = new WapLoginFree();
        data.setClassId(classId);
        data.setOrderId(orderId);
        data.setClass_studentId(studentId);
        data.setAppType(PayCreater.getInstance().appType);
        Intent intent = new Intent(context,PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType","22");
        intent.putExtra("scene","my_index");
        intent.putExtra("url",WapJumpUtils.getWapUrl("22", data));
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as jumpToAgreement, with "23" used for both the urlType extra and the URL type.
     */
    @JavascriptInterface
    public void jumpToAgreementInfo(String classId, String orderId, String studentId) {
        WapLoginFree data = new WapLoginFree();
        data.setClassId(classId);
        data.setOrderId(orderId);
        data.setClass_studentId(studentId);
        data.setAppType(PayCreater.getInstance().appType);
        Intent intent = new Intent(context,PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlType","23");
        intent.putExtra("scene","my_index");
        intent.putExtra("url",WapJumpUtils.getWapUrl("23", data));
        if (CommonUtils.checkString(PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId())) {
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"请打开读取手机设备信息权限",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Configures a OnekeyShare sheet for platform 1, 2 or 3 and shows it. Each branch first checks
     * that the target app is installed and returns with a toast if not. Any other platform value
     * shows the sheet with only text and image set and no platform fixed. Envelope type 6 reaches
     * this when shareComId is absent or zero.
     */
    @JavascriptInterface
    public void shareAssemble(int platform, String title, String text, String imageUrl, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        if (platform == 1) {// 微信分享
            // WeChat installation is checked through its SDK using the PayCreater APPID rather
            // than by package name.
            IWXAPI api = WXAPIFactory.createWXAPI(context, PayCreater.getInstance().APPID);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(context, "请先安装微信！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(Wechat.NAME);
            oks.setUrl(url);
            oks.setTitle(title);
            oks.setText(text);
        } else if (platform == 2) { // 微博分享
            if (!AppUtils.isAppInstalled(context, "com.sina.weibo")) {
                Toast.makeText(context, "请先安装微博！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(SinaWeibo.NAME);
            // Weibo gets no separate link: url is cleared and appended to the text. For example,
            // text "Hi " with url "u" yields the text "Hi u".
            oks.setUrl("");
            oks.setTitle(title);
            oks.setText(text + url);
        } else if (platform == 3) { // QQ分享
            // Either of the two QQ packages counts as installed.
            if (!(AppUtils.isAppInstalled(context, "com.tencent.mobileqq") || AppUtils
                    .isAppInstalled(context, "com.tencent.qqlite"))) {
                Toast.makeText(context, "请先安装QQ！", Toast.LENGTH_SHORT).show();
                return;
            }
            oks.setPlatform(QQ.NAME);
            // The link is set as both url and titleUrl, and SSO is disabled for authorisation.
            oks.disableSSOWhenAuthorize();
            oks.setUrl(url);
            oks.setTitleUrl(url);
            oks.setTitle(title);
            oks.setText(text);
        }
        oks.show(context);
    }

    /**
     * The key is appended unencoded to the end of a fixed deep-link URI. If no app handles the
     * intent, startActivity throws and the catch shows an install-QQ toast. Envelope type 4 also
     * lands here.
     */
    @JavascriptInterface
    public void joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "您还没有安装QQ，请先安装软件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards the book confirm-pay click, reached directly or through envelope type 15. It
     * requires a registered callback.
     */
    @JavascriptInterface
    public void bookMobstat() {
        PayCreater.getInstance().callBack.onClickBookGoodsConfirmPayBtn();
    }

    /**
     * 跳转到积分中心
     */
    @JavascriptInterface
    public void jumpToIntegralCenter() {
        // Finishes the page first, then passes the finishing activity as the context for the jump.
        // Nothing happens without both a callback and a context. Envelope type 5 also lands here.
        if(PayCreater.getInstance().callBack != null && context != null) {
            context.finish();
            PayCreater.getInstance().callBack.jumpToIntegralCenter(context);
        }
    }

    /**
     * 跳转到登录界面
     */
    @JavascriptInterface
    public void jumpToLogin(String param) {
        // Keeps the page open and passes param through to the callback along with the activity.
        if(PayCreater.getInstance().callBack != null && context != null) {
            PayCreater.getInstance().callBack.jumpToLogin(context,param);
        }
    }

    /**
     * 跳转到每日一练
     */
    @JavascriptInterface
    public void jsToDayPractice(String param) {
        // Finishes the page, then asks the callback for the daily-practice screen using the same
        // activity as context.
        if(PayCreater.getInstance().callBack != null && context != null) {
            context.finish();
            PayCreater.getInstance().callBack.jsToDayPractice(context);
        }
    }

    /**
     * 跳转到书籍订单列表
     */
    @JavascriptInterface
    public void jsToBookOrderList(String param) {
        // Finishes the page, then asks the callback for the book order list using the same
        // activity as context.
        if(PayCreater.getInstance().callBack != null && context != null) {
            context.finish();
            PayCreater.getInstance().callBack.jsToBookOrderList(context);
        }
    }

    /**
     * 设置编辑按钮状态
     */
    @JavascriptInterface
    public void editStatus(int param) {
        // Only a PayWebActivity host has this bar button; on any other host the call is ignored.
        if(context instanceof PayWebActivity) {
            ((PayWebActivity) context).setBarRightVisible(param == 1);
        }
    }

    /**
     * 获取classCourseType回调
     */
    @JavascriptInterface
    public void getClassCourseType(String paramJson){
        Log.d(JsBridge.class.getSimpleName(), "getClassCourseType() paramJson = " + paramJson);
        // A missing callback, empty input, or text not wrapped in braces all return silently
        // without notifying the callback.
        if(PayCreater.getInstance().callBack == null) {
            return;
        }
        if (TextUtils.isEmpty(paramJson)) {
            return;
        }
        if (!paramJson.startsWith("{") || !paramJson.endsWith("}")) {
            return;
        }

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(paramJson);
            // optString yields an empty string and optInt yields 0 for missing keys. So
            // {"courseType":1} alone sets isSpecial to true and notifies the callback with two
            // empty strings.
            String classCourseType = jsonObject.optString("classCourseType");
            String buyStatus = jsonObject.optString("buyStatus");
            int courseType = jsonObject.optInt("courseType");
            // isSpecial lives on the shared PayCreater singleton and is overwritten on every
            // successful parse. Any courseType other than 1, including a missing one, sets it to
            // false.
            PayCreater.getInstance().isSpecial = courseType == 1;
            PayCreater.getInstance().callBack.notifyClassCourseType(classCourseType, buyStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void h5PresentNativeZiXunWindow(String paramsJson) {
        try {
            // Both site and courseType are required. A missing key makes get return null, and the
            // resulting exception is caught below, so the page sees no effect. Envelope type 3
            // also lands here.
            JsonObject asJsonObject = new JsonParser().parse(paramsJson).getAsJsonObject();
            int site = asJsonObject.get("site").getAsInt();
            int courseType = asJsonObject.get("courseType").getAsInt();
            if(PayCreater.getInstance().callBack != null && context != null) {
                // Sites 0 and 3 close the page and open the class screen with course_type. Site 1
                // and every other value show the native dialog with site passed as a string; for
                // example, site 2 becomes "2".
                if (site == 1) {
                    PayCreater.getInstance().callBack.SJJ_showDialog(context,site + "",courseType);
                } else if (site == 3 || site == 0) {
                    context.finish();
                    Bundle b = new Bundle();
                    b.putInt("course_type",courseType);
                    PayCreater.getInstance().callBack.jumpToClass(b);
                } else {
                    PayCreater.getInstance().callBack.SJJ_showDialog(context,site + "",courseType);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


}
