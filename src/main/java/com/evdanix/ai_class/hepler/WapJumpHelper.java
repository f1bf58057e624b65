/*
 * Launch helpers for the app's web pages. Most methods fill a WapLoginFree parameter object and
 * pass it, with a numeric url-type string, to one of the openWapPage variants. Each variant stamps
 * the pay module's app type onto the object, builds the URL with WapJumpUtils.getWapUrl, and
 * starts PayWebActivity with the URL, the type and a scene. The variants differ only in their
 * extras: isFinish for openWapPageFinish and a caller-given scene for openWapPageWithScene.
 * Chapter pages, insurance video and post details take separate launch paths.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.evdanix.config.AppConfig;
import com.evdanix.user.UserSession;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evdanix.tool_core.utils.NetworkUtils2;
import com.evdanix.ai_class.ui.home.InsuranceVideoActivity;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.NewWapLoginUrlUtil;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;
import pay.webview.PayWebActivity;

public class WapJumpHelper {

    @NonNull
    public static String getAppTag() {
        // Returns the class-API base URL from ApiUrls as the app tag.
        return ApiUrls.getKetangApiUrl();
    }

    /**
     * The url type "8" is stored on the parameter object itself, because NewWapLoginUrlUtil takes
     * no separate type argument.
     */
    public static void openChapterWeb(Context context, String classId, String chapterId, String class_studentId ) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setChapterId(chapterId);
        wapLoginFree.setUrlType("8");
        NewWapLoginUrlUtil.jumpToWebView(context, wapLoginFree, "");
    }


    /**
     * Only builds and returns the URL for type "33"; nothing is launched, and no app type is set
     * on the parameters.
     */
    public static String getMyIndexUrl() {
        return WapJumpUtils.getWapUrl("33", new WapLoginFree());
    }

    public static void openClassTypeWeb(Context context, String classTypeId, String classId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setClass_studentId(class_studentId);
        wapLoginFree.setClassId(classId);
        openWapPageWithParams(context, "17", wapLoginFree);
    }

    /**
     * 通知列表
     */
    public static void openNoticeList(Context context, String classTypeId, String classId, String sku) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setSku(sku);
        wapLoginFree.setClassId(classId);
        // uid and userId both carry the current user id, turned into a string by concatenation.
        wapLoginFree.setUid(UserSession.getUserId() + "");
        wapLoginFree.setUserId(UserSession.getUserId() + "");
        wapLoginFree.setPage("noticList");
        openWapPageWithParams(context, "19", wapLoginFree);
    }

    public static void openVersionCheckWeb(Context context, String classId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setHasVerify(0);
        wapLoginFree.setPlatform(1);
        // Version name and device id are read from the application context, not from the passed
        // context.
        wapLoginFree.setVersion(CommonUtils2.getVersionName(AppContext.getApplication()));
        wapLoginFree.setDeviceId(CommonUtils2.getUniqueId(AppContext.getApplication()));
        openWapPageWithParams(context, "51", wapLoginFree);
    }


    public static void openOrderRefundWeb(Context context, String classId, String orderId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        openWapPageWithParams(context, "23", wapLoginFree);
    }

    public static void openOrderDetailWeb(Context context, String classId, String orderId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(classId);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        openWapPageWithParams(context, "22", wapLoginFree);
    }

    public static void openClassTypeList(Context context, String classTypeId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassTypeId(classTypeId);
        wapLoginFree.setClass_studentId(class_studentId);
        openWapPageWithParams(context, "16", wapLoginFree);
    }

    /**
     * 通知详情
     */
    public static void openNoticeInfo(Context context, String nid, String uid, String ci) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setNid(nid);
        wapLoginFree.setUid(uid);
        wapLoginFree.setCi(ci);
        wapLoginFree.setPage("noticInfo");
        openWapPageWithParams(context, "20", wapLoginFree);
    }

    public static void openOrderPage(Context context, String urlType, String orderId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setOrderId(orderId);
        String scene = null;
        // Only types "3" and "7" get a scene ("my_index" and "study_index"); any other type passes
        // a null scene. urlType must not be null, because equals is called on it.
        if (urlType.equals("3")) {
            scene = "my_index";
        } else if (urlType.equals("7")) {
            scene = "study_index";
        }
        openWapPageWithScene(context, urlType, wapLoginFree, scene);
    }

    /**
     * Same as openWapPageWithParams, but with a fresh parameter object that carries only the app
     * type.
     */
    public static void openWapPage(Context context, String urlType) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String wapUrl = WapJumpUtils.getWapUrl(urlType, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    public static void openWapPageWithParams(Context context, String urlType, WapLoginFree wapLoginFree) {
        // The passed object is mutated. FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity
        // context such as the application; without it, startActivity from such a context throws.
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String wapUrl = WapJumpUtils.getWapUrl(urlType, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    public static void openWapPageFinish(Context context, String urlType, WapLoginFree wapLoginFree) {
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String wapUrl = WapJumpUtils.getWapUrl(urlType, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        // The isFinish extra is the only difference from openWapPageWithParams.
        intent.putExtra("isFinish", true);
        intent.putExtra("urlType", urlType);
        intent.putExtra("scene", "");
        context.startActivity(intent);
    }

    public static void openWapPageWithScene(Context context, String urlType, WapLoginFree wapLoginFree, String scene) {
        wapLoginFree.setAppType(PayCreater.getInstance().appType);
        String wapUrl = WapJumpUtils.getWapUrl(urlType, wapLoginFree);
        Intent intent = new Intent(context, PayWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", wapUrl);
        intent.putExtra("urlType", urlType);
        // scene can be null here when it comes from openOrderPage, and the extra is then stored as
        // null.
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    public static void openClassOrderWeb(Context context, String class_id, String orderId, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClassId(class_id);
        wapLoginFree.setOrderId(orderId);
        wapLoginFree.setClass_studentId(class_studentId);
        openWapPageWithParams(context, "13", wapLoginFree);
    }

    /**
     * 保险首页
     *
     * @param context
     */
    public static void openInsuranceVideo(Context context, String classId, String orderId, String class_studentId) {
        WapLoginFree mWapLoginFree = new WapLoginFree();
        mWapLoginFree.setClassId(classId);
        mWapLoginFree.setOrderId(orderId);
        mWapLoginFree.setClass_studentId(class_studentId);
        // Unlike the other pages, this one targets InsuranceVideoActivity with url type "12", and
        // no app type is set on the parameters.
        Intent intent = new Intent(context, InsuranceVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", WapJumpUtils.getWapUrl("12", mWapLoginFree));
        intent.putExtra("urlType", "12");
        context.startActivity(intent);
    }

    /**
     * 根据类型跳转
     */
    public static void openStudyPageByType(Context context, int type, int classId, long class_studentId) {
        // Connectivity is checked first; when offline, a toast is shown and no page opens.
        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showToast("请检查您的网络");
            return;
        }
        String urlType = "";
        //类型1、2、3分别对应页面9、10、11
        WapLoginFree mWapLoginFree = new WapLoginFree();
        mWapLoginFree.setClassId(classId + "");
        mWapLoginFree.setClass_studentId(class_studentId + "");
        // Example: type 2 maps to url type "10". Types other than 1, 2 and 3 keep urlType as
        // initialized and still go on to openWapPageWithParams.
        switch (type) {
            case 1:
                urlType = "9";
                break;
            case 2:
                urlType = "10";
                break;
            case 3:
                urlType = "11";
                break;
        }
        openWapPageWithParams(context, urlType, mWapLoginFree);
    }

    /**
     * 跳转到网页
     */
    public static void openWebIfLoggedIn(Context context, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClass_studentId(class_studentId);
        // Logged-in users get url type "31". Everyone else is handed to SchemeHelper with a fixed
        // code, and the page is not opened.
        if (UserSession.isLogin()) {
            openWapPageWithParams(context, "31", wapLoginFree);
        } else {
            SchemeHelper.startScheme(61591, null);
        }

    }

    public static void openWebIfLoggedInAlt(Context context, String class_studentId) {
        WapLoginFree wapLoginFree = new WapLoginFree();
        wapLoginFree.setClass_studentId(class_studentId);
        if (UserSession.isLogin()) {
            // Uses the same login gate as openWebIfLoggedIn, but opens url type "30" with isFinish
            // set.
            openWapPageFinish(context, "30", wapLoginFree);
        } else {
            SchemeHelper.startScheme(61591, null);
        }
    }

    /**
     * 打开贴子详情
     *
     * @param context
     * @param topicId
     */

    public static void openPasteDetail(Context context, long topicId) {
        // The URI scheme is the app's own package name, so this resolves only to an activity that
        // declares that scheme and the paste_detail host.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getPackageName() + "://paste_detail"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topicId", topicId);
        // Without a matching activity, the method does nothing instead of throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
