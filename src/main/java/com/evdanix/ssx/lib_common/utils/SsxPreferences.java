/*
 * Reads and writes the ssx settings in one private SharedPreferences file through small static
 * getters and setters, each with its own key and default. Every write goes through apply, so it is
 * visible in memory at once and reaches disk in the background. Some keys are scoped: per SKU via
 * getKeySuffix, per user by appending the user id, and per SKU string for coupons. Once-a-day
 * marks store today's date string and count as set only while it equals the current date. Several
 * getters are plain aliases of the current SKU or the virtual SKU.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The ssx app's stored choices: current SKU and subject, first-run marks, once-a-day marks,
 * coupons and shown tips.
 */
public class SsxPreferences {

    private static final String NAME = "ssx_preferences";

    /**
     * Uses the application context, so any caller's context reaches the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // An eight-digit year-month-day string in the device's time zone; it changes at local
        // midnight, so marks written today stop matching after that.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    // ---- SKU ----

    public static void setCurrentSku(Context context, int sku) {
        prefs(context).edit().putInt("current_sku", sku).apply();
    }

    public static int getCurrentSku(Context context) {
        // 0 when no SKU has been saved yet.
        return prefs(context).getInt("current_sku", 0);
    }

    /**
     * getSku, getSkuId and getSkuCode all return the same stored current SKU.
     */
    public static int getSku(Context context) {
        return getCurrentSku(context);
    }

    public static int getSkuId(Context context) {
        return getCurrentSku(context);
    }

    public static int getSkuCode(Context context) {
        return getCurrentSku(context);
    }

    public static void setCurrentVirtualSku(Context context, int virtualSku) {
        prefs(context).edit().putInt("current_virtual_sku", virtualSku).apply();
    }

    public static int getCurrentVirtualSku(Context context) {
        return prefs(context).getInt("current_virtual_sku", 0);
    }

    /**
     * The id of the chosen exam entry, stored as the virtual SKU.
     */
    public static int getSelectedBigMainId(Context context) {
        return getCurrentVirtualSku(context);
    }

    /**
     * getSecondarySkuId and getAlternateSku likewise read the virtual SKU.
     */
    public static int getSecondarySkuId(Context context) {
        return getCurrentVirtualSku(context);
    }

    public static int getAlternateSku(Context context) {
        return getCurrentVirtualSku(context);
    }

    public static void setPthVirtualSku(Context context, int virtualSku) {
        // Kept under its own key, apart from the current virtual SKU.
        prefs(context).edit().putInt("pth_virtual_sku", virtualSku).apply();
    }

    public static int getPthVirtualSku(Context context) {
        return prefs(context).getInt("pth_virtual_sku", 0);
    }

    public static List<BigMainBean> getCachedBigMainList(Context context) {
        List<BigMainBean> list = BigMainCache.getMainList(context);
        // A missing cached list becomes a new empty list, so callers can loop without a null
        // check; a list from the cache is returned as is.
        return list == null ? new ArrayList<BigMainBean>() : list;
    }

    /**
     * Suffix that scopes per-SKU keys.
     */
    public static String getKeySuffix(Context context) {
        // With current SKU 5 this is "_5", so the key becomes "tk_subject_id_5"; before any SKU is
        // set it is "_0".
        return "_" + getCurrentSku(context);
    }

    // ---- subject ----

    public static void setCurrentSubject(Context context, String subjectId) {
        prefs(context).edit().putString("current_subject", subjectId).apply();
    }

    public static String getCurrentSubject(Context context) {
        // Empty string when no subject was chosen.
        return prefs(context).getString("current_subject", "");
    }

    public static void setCurrentSubjectName(Context context, String name) {
        prefs(context).edit().putString("current_subject_name", name).apply();
    }

    public static void saveSubjectId(Context context, int subjectId) {
        // The int id is stored as text and read back as a String by getSubjectId, so 12 becomes
        // "12".
        prefs(context).edit().putString("subject_id", String.valueOf(subjectId)).apply();
    }

    public static String getSubjectId(Context context) {
        return prefs(context).getString("subject_id", "");
    }

    public static void saveSubjectTypeName(Context context, String name) {
        prefs(context).edit().putString("subject_type_name", name).apply();
    }

    public static void setTkSubjectId(Context context, long subjectId) {
        // Scoped by the current SKU, so each SKU keeps its own subject; the getter returns 0 until
        // one is set for that SKU.
        prefs(context).edit().putLong("tk_subject_id" + getKeySuffix(context), subjectId).apply();
    }

    public static long getTkSubjectId(Context context) {
        return prefs(context).getLong("tk_subject_id" + getKeySuffix(context), 0);
    }

    // ---- user ----

    public static void setUserCityCode(Context context, String cityCode) {
        prefs(context).edit().putString("user_city_code", cityCode).apply();
    }

    public static String getUserCityCode(Context context) {
        return prefs(context).getString("user_city_code", "");
    }

    public static boolean isImportantNoticeEnabled(Context context, String userId) {
        // On by default: a user id with no stored value gets true.
        return prefs(context).getBoolean("important_notice_" + userId, true);
    }

    public static boolean hasWx(Context context, int userId) {
        // False when nothing is stored for this user id.
        return prefs(context).getBoolean("has_wx_" + userId, false);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void clearUserCache(Context context) {
        // Removes only the user_special_skus key; the rest of the file stays.
        prefs(context).edit().remove("user_special_skus").apply();
    }

    // ---- home visits and once-a-day marks ----

    public static int getEntryHomeTimes(Context context) {
        return prefs(context).getInt("entry_home_times", 0);
    }

    public static void setEntryHomeTimes(Context context, int times) {
        prefs(context).edit().putInt("entry_home_times", times).apply();
    }

    public static boolean isMallTabVisited(Context context) {
        return prefs(context).getBoolean("mall_tab_visited", false);
    }

    public static void setMallTabVisited(Context context) {
        prefs(context).edit().putBoolean("mall_tab_visited", true).apply();
    }

    public static boolean isBackFromNotice(Context context) {
        return prefs(context).getBoolean("back_from_notice", false);
    }

    public static void setBackFromNotice(Context context, boolean back) {
        prefs(context).edit().putBoolean("back_from_notice", back).apply();
    }

    public static boolean isPermissionHandledToday(Context context) {
        // True only if the stored day equals today's string; an absent mark reads as empty and
        // never matches.
        return today().equals(prefs(context).getString("permission_handled_day", ""));
    }

    public static void markPermissionHandled(Context context) {
        prefs(context).edit().putString("permission_handled_day", today()).apply();
    }

    public static void markDialogShown(Context context) {
        prefs(context).edit().putString("notice_dialog_day", today()).apply();
    }

    public static boolean isCouponDialogShownToday(Context context) {
        return today().equals(prefs(context).getString("coupon_dialog_day", ""));
    }

    public static void markCouponDialogShown(Context context) {
        prefs(context).edit().putString("coupon_dialog_day", today()).apply();
    }

    /**
     * Returns whether the mark was already set today for this user, and sets it.
     */
    public static boolean markTodayShown(Context context, int userId) {
        String key = "today_shown_" + userId;
        // The old mark is compared before it is overwritten, so the first call of a day returns
        // false and later calls that day return true.
        boolean shown = today().equals(prefs(context).getString(key, ""));
        prefs(context).edit().putString(key, today()).apply();
        return shown;
    }

    // ---- coupons ----

    public static void saveCoupon(Context context, String sku, MaxBookCouponBean coupon) {
        // Serialized to JSON with Gson under "coupon_" plus the SKU string, one coupon per SKU; a
        // later save replaces it.
        prefs(context).edit().putString("coupon_" + sku, new Gson().toJson(coupon)).apply();
    }

    public static MaxBookCouponBean getCoupon(Context context, String sku) {
        String json = prefs(context).getString("coupon_" + sku, null);
        // Returns null when no JSON is stored, without parsing.
        return json == null ? null : new Gson().fromJson(json, MaxBookCouponBean.class);
    }

    // ---- shown tips ----

    public static Set<Integer> getShownMockTips(Context context) {
        return readIds(context, "shown_mock_tips");
    }

    public static void addShownMockTip(Context context, int id) {
        addId(context, "shown_mock_tips", id);
    }

    public static Set<Integer> getShownEstimateTips(Context context) {
        return readIds(context, "shown_estimate_tips");
    }

    public static void addShownEstimateTip(Context context, int id) {
        addId(context, "shown_estimate_tips", id);
    }

    private static Set<Integer> readIds(Context context, String key) {
        Set<Integer> ids = new HashSet<>();
        // Ids are kept as strings in a string set and turned back into integers here; the result
        // is a new set the caller may change.
        for (String s : prefs(context).getStringSet(key, new HashSet<String>())) {
            ids.add(Integer.valueOf(s));
        }
        return ids;
    }

    private static void addId(Context context, String key, int id) {
        // Copies the stored set before adding, because the set SharedPreferences returns must not
        // be modified and changes to it may not be saved; a repeated id leaves the set unchanged.
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        ids.add(String.valueOf(id));
        prefs(context).edit().putStringSet(key, ids).apply();
    }

    // ---- others ----

    public static void saveRobotChatRegisterPosition(Context context, String position) {
        prefs(context).edit().putString("robot_chat_register_position", position).apply();
    }

    /**
     * Shares a text through the system chooser.
     */
    public static void shareContent(Context context, String title, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, title);
        // Added because the context may not be an activity; starting an activity from a
        // non-activity context without this flag fails.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
