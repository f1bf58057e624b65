package com.evdanix.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.evdanix.frame_impl.prefs.SharedPrefsSkuInfoStore;

import duia.duiaapp.login.core.manager.UserInfoHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Shared store of the current SKU (id, name, group, site), its subjects per SKU and the logged-in
 * user's id and name, read by the modules through one name. The SKU's id and name are the app's SKU
 * store (SharedPrefsSkuInfoStore), which the forum's SkuHelper and tool_core read too.
 */
public class CommonUtils2 {

    private static final String NAME = "common_sku_info";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    // ---- SKU ----

    public static void setSku(Context context, int sku) {
        setSkuId(context, sku);
    }

    public static void setSkuId(Context context, long skuId) {
        SharedPrefsSkuInfoStore.getInstance(context).setSkuId(skuId);
    }

    public static long getSkuId(Context context) {
        return SharedPrefsSkuInfoStore.getInstance(context).getSkuId();
    }

    public static int getSku(Context context) {
        return (int) getSkuId(context);
    }

    public static long getProductId(Context context) {
        return getSkuId(context);
    }

    public static void setSkuName(Context context, String name) {
        SharedPrefsSkuInfoStore.getInstance(context).setSkuName(name);
    }

    public static void setCurrentSkuName(Context context, String name) {
        setSkuName(context, name);
    }

    public static String getSkuName(Context context) {
        String name = SharedPrefsSkuInfoStore.getInstance(context).getSkuName();
        return name == null ? "" : name;
    }

    public static String getName(Context context) {
        return getSkuName(context);
    }

    public static String getClassifyName(Context context) {
        return getSkuName(context);
    }

    public static void setGroupId(Context context, int groupId) {
        SharedPrefsSkuInfoStore.getInstance(context).setSkuGroupId(groupId);
    }

    public static void setSiteId(Context context, long sku, long siteId) {
        prefs(context).edit().putLong("site_id_" + sku, siteId).apply();
    }

    /**
     * A suffix for statistics event names that tells the SKUs apart.
     */
    public static String getEventSuffix(Context context) {
        return "_" + getSkuId(context);
    }

    // ---- subjects per SKU ----

    public static void setSubjectId(Context context, long sku, long subjectId) {
        prefs(context).edit().putLong("subject_id_" + sku, subjectId).apply();
    }

    public static long getSubId(Context context, long sku) {
        return prefs(context).getLong("subject_id_" + sku, 0);
    }

    public static void setTikuSubjectId(Context context, long sku, long subjectId) {
        prefs(context).edit().putLong("tiku_subject_id_" + sku, subjectId).apply();
    }

    public static long getMid(Context context, long sku) {
        return prefs(context).getLong("tiku_subject_id_" + sku, 0);
    }

    public static void saveSubject(Context context, long userId, long subjectId, String subjectName) {
        prefs(context).edit().putString("subject_name_" + userId + "_" + subjectId, subjectName).apply();
    }

    public static void saveLastRefreshTime(Context context, long sku, long subjectId) {
        prefs(context).edit().putLong("refresh_time_" + sku + "_" + subjectId, System.currentTimeMillis()).apply();
    }

    // ---- question bank: the chosen subject (uid) per SKU, the one the exam choice sets (setTikuSubjectId), and its name ----

    public static long getUid(Context context, long sku) {
        return getMid(context, sku);
    }

    public static void setUid(Context context, long sku, long uid) {
        setTikuSubjectId(context, sku, uid);
    }

    public static String getUserInfo(Context context, long sku, long uid) {
        return prefs(context).getString("qbank_user_info_" + sku + "_" + uid, null);
    }

    public static void setUserInfo(Context context, long sku, long uid, String info) {
        prefs(context).edit().putString("qbank_user_info_" + sku + "_" + uid, info).apply();
    }

    // ---- user ----

    public static boolean isLogin(Context context) {
        return UserInfoHelper.getInstance().isLogin();
    }

    public static long getUserId(Context context) {
        return UserInfoHelper.getInstance().getUserId();
    }

    /** The logged-in user's token (empty when logged out); userId names whose token is asked for. */
    public static String getUserToken(Context context, long userId) {
        return UserInfoHelper.getInstance().getLoginToken2();
    }

    public static String getUserName(Context context) {
        UserInfoEntity user = UserInfoHelper.getInstance().getUserInfo();
        return user == null ? null : user.getUsername();
    }
}
