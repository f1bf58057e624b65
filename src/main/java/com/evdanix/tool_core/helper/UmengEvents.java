/*
 * Reports app usage events to Umeng analytics through MobclickAgent, passing the application
 * context from AppContext on every call. Most methods build a HashMap of string attributes and
 * send it with onEvent under one event ID. The count-style methods instead send a single label
 * string. Two private resolvers fill in missing values: resolveUserType derives a user category
 * from UserSession login and VIP state, and resolveSku substitutes the SKU from CommonUtils2. The
 * methods keep no state of their own, so they can be called in any order.
 */
package com.evdanix.tool_core.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.common.CommonUtils2;
import com.evdanix.user.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：友盟事件统计
 */

public class UmengEvents {

    /**
     * 日点击量：进入视频
     */
    public static void reportEnterVideo(@NonNull String position, @Nullable String userType) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_enter_video_position", position);

        // Reassigning the parameter gives both the user attribute and the combined key below the
        // resolved value, which is never null or empty.
        userType = resolveUserType(userType);
        map.put("v4_0_enter_video_user", userType);

        // The combined position@user value lets one attribute split counts by both dimensions; for
        // example, position "home" with a null userType for a logged-in non-VIP user gives
        // "home@免费".
        map.put("v4_0_enter_video_position_user", position + "@" + userType);
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_enter_video", map);
    }

    /**
     * 解析用户类型，为空时按登录与VIP状态取值
     */
    @NonNull
    private static String resolveUserType(@Nullable String userType) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one triggers the fallback;
        // any non-empty value is returned unchanged, whatever its text.
        if (TextUtils.isEmpty(userType)) {
            if (UserSession.isLoggedIn()) {
                // Logged-in users count as "VIP" only when the VIP check passes for the signed-in user;
                // everyone else falls back to "免费".
                if (UserSession.isVip()) {
                    userType = "VIP";
                } else {
                    userType = "免费";
                }
            } else {
                userType = "免费";
            }
        }
        return userType;
    }

    /**
     * 日点击量：点击重建按钮
     */
    public static void reportRebuildClick() {
        Map<String, String> map = new HashMap<>();
        // The attribute value is the fixed text "点击", so this event carries no per-call detail;
        // the other fixed-value click reports below work the same way.
        map.put("v4_0_rebuild_click", "点击");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_rebuild", map);
    }

    /**
     * 日点击量：点击切换班级按钮
     */
    public static void reportChangeClassClick() {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_change_class_click", "点击");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_change_class", map);
    }

    /**
     * 日点击量：点击停课按钮
     */
    public static void reportStopClassClick() {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_stop_class_click", "点击");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_stop_class", map);
    }

    /**
     * 日点击量：班级首页题库按钮
     */
    public static void reportClassHomeTiku(@Nullable String tag) {
        Map<String, String> map = new HashMap<>();
        // A null or empty tag is replaced with the default SKU before it reaches the map, so this
        // attribute always has a value; the other class-home reports take the same path.
        map.put("v4_0_class_home_tiku_sku", resolveSku(tag));
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_class_home_tiku", map);
    }

    /**
     * 日点击量：班级首页视频按钮
     */
    public static void reportClassHomeVideo(@Nullable String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_class_home_video_sku", resolveSku(tag));
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_class_home_video", map);
    }

    /**
     * 日点击量：班级首页教材按钮
     */
    public static void reportClassHomeTextbook(@Nullable String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_class_home_textbook_sku", resolveSku(tag));
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_class_home_textbook", map);
    }

    /**
     * 日点击量：班级首页社区按钮
     */
    public static void reportClassHomeComm(@Nullable String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_class_home_comm_sku", resolveSku(tag));
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_class_home_comm", map);
    }

    /**
     * 解析产品tag，为空时取默认值
     */
    @NonNull
    private static String resolveSku(@Nullable String tag) {
        if (TextUtils.isEmpty(tag)) {
            // The fallback is the value from CommonUtils2.getSku, turned into text with
            // String.valueOf; a non-empty tag is kept as given.
            tag = String.valueOf(CommonUtils2.getSku(AppContext.getApplication()));
        }
        return tag;
    }

    /**
     * 日点击量：保过业务点击
     */
    public static void reportSurePassDealClick() {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_sure_pass_deal_click", "点击");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_sure_pass_deal", map);
    }

    /**
     * 日点击量：保险业务点击
     */
    public static void reportInsuranceDealClick() {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_insurance_deal_click", "点击");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_insurance_deal", map);
    }

    /**
     * 日点击量：使用指南的日点击量
     */
    public static void reportUseIntroductionsClick() {
        Map<String, String> map = new HashMap<>();
        // Unlike the other click reports, the attribute value here is a descriptive label rather
        // than "点击".
        map.put("v4_0_use_introductions_click", "使用指南的日点击量");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_use_introductions", map);
    }

    /**
     * 日点击量：做练习的类型
     */
    public static void reportDoExercise(String type) {
        Map<String, String> map = new HashMap<>();
        // The type is stored as passed, with no resolution, so a null or empty type is sent as it
        // is.
        map.put("v4_0_do_exercise_type", type);
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_do_exercise", map);
    }

    /**
     * 日点击量：班级页面的学习记录
     */
    public static void reportClassStudyRecordCount() {
        // This uses the label overload of onEvent rather than an attribute map; the later count
        // and person reports do the same.
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_class_studyrecord_count", "班级页面的学习记录");
    }

    /**
     * 日点击量：进入直播课的次数
     */
    public static void reportEnterCourseLiving(@NonNull String position, String type) {
        // Position and type go in unchanged; neither is resolved the way userType or sku is.
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_enter_course_living_position", position);
        map.put("v4_0_enter_course_living_type", type);
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_enter_course_living", map);
    }

    /**
     * 日点击量：播放离线课
     */
    public static void reportOfflineClass(@NonNull String position, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_offline_class_position", position);
        map.put("v4_0_offline_class_type", type);
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_offline_class", map);
    }

    /**
     * 每日进入课间活动的次数
     */
    public static void reportActivityCount() {
        // Both this event and reportActivityPerson use a v4_5 prefix, while the other events use
        // v4_0.
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_5_activity_count", "每日进入课间活动的次数");
    }

    /**
     * 每日进入课间活动的独立人数
     */
    public static void reportActivityPerson() {
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_5_activity_person", "每日进入课间活动的独立人数");
    }

    /**
     * 日点击量：进入公开课直播的次数
     */
    public static void reportEnterOpenclassLiving(@NonNull String position, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_enter_openclass_living_position", position);
        map.put("v4_0_enter_openclass_living_type", type);
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_enter_openclass_living", map);
    }

    /**
     * 日点击量：打卡次数
     */
    public static void reportDakaCount() {
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_daka_count", "打卡次数");
    }

    /**
     * 日点击量：打卡分享次数
     */
    public static void reportDakaShareCount() {
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_dakashare_count", "打卡分享次数");
    }

    /**
     * 保险业务签署成功
     */
    public static void reportInsuranceDealSuccess() {
        Map<String, String> map = new HashMap<>();
        // This shares the event ID "v4_0_insurance_deal" with reportInsuranceDealClick but uses a
        // different attribute key, so clicks and signed deals are told apart by key;
        // reportSurePassDealSuccess and reportSurePassDealClick pair up the same way.
        map.put("v4_0_insurance_deal_success", "签署成功");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_insurance_deal", map);
    }

    /**
     * 保过业务签署成功
     */
    public static void reportSurePassDealSuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_sure_pass_deal_success", "签署成功");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_sure_pass_deal", map);
    }

    /**
     * 微信公众号个数
     */
    public static void reportVideoWxgzhCount() {
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_video_wxgzh_count", "微信公众号个数");
    }

    /**
     * 重建成功弹框的关闭
     */
    public static void reportRebuildSuccessDialog() {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_rebuild_success_dialog_close", "关闭");
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_rebuild_success_dialog", map);
    }

    /**
     * 广告统计
     */
    public static void reportAd(@NonNull String position, @Nullable String sku) {
        Map<String, String> map = new HashMap<>();
        map.put("v4_0_ad_position", position);

        // This follows the same pattern as reportEnterVideo but is keyed by SKU: position "banner"
        // with an empty sku and a default SKU of 12 gives "banner@12".
        sku = resolveSku(sku);
        map.put("v4_0_ad_sku", sku);

        map.put("v4_0_ad_position_sku", position + "@" + sku);
        MobclickAgent.onEvent(AppContext.getApplication(), "v4_0_ad", map);
    }
}
