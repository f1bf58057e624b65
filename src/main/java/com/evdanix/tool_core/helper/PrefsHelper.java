/*
 * Provides static getters and setters that persist app, class, login and reminder state through
 * SharedPreferencesUtils, with every key stored in the "duia_share_common" preference file.
 * Per-class and per-user values get their own keys by joining a fixed prefix with a class id or
 * bjid. A getter and its setter only meet when they build exactly the same key string, so any
 * change to a prefix must be made in both. Methods without a Context parameter use
 * AppContext.getApplication(), so they need the application to be registered before the first
 * call. Each getter passes its own fallback, which is returned until the key is first written.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

import com.evdanix.library.utils.SharedPreferencesUtils;

public class PrefsHelper {

    /**
     * Kept only in memory, so unlike every value below it starts as false again in each new
     * process.
     */
    public static boolean cacheEnabled;

    /**
     * 招聘线下kurs，城市，班级信息
     */
    public static void setRecruitOfflineClassInfo(String info, int classId) {
        // Appending classId gives each class its own entry, so class 7 is stored under
        // recruit_offline_class_info_7.
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "recruit_offline_class_info_" + classId, info);
    }

    public static long getBanjiClickActivityTime(int classId) {
        // Returns 0 when nothing was stored for the class. The id sits between the fragments with
        // no separator, so class 12 reads banji_12click_activity_time, and the setter below must
        // build that exact string.
        return SharedPreferencesUtils.getLong(AppContext.getApplication(), "duia_share_common", "banji_" + classId + "click_activity_time", 0);
    }

    public static void setBanjiClickActivityTime(long nowTime, int classId) {
        SharedPreferencesUtils.putLong(AppContext.getApplication(), "duia_share_common", "banji_" + classId + "click_activity_time", nowTime);
    }

    /**
     * 班级地址发送时间
     */
    public static void setBanjiClickSendAddressTime(long nowTime, int classId) {
        // Uses a key apart from the click-activity time, so the two timestamps for one class never
        // overwrite each other.
        SharedPreferencesUtils.putLong(AppContext.getApplication(), "duia_share_common", "banji_" + classId + "click_send_address_time", nowTime);
    }

    public static boolean isBanjiFirstToCreateResume(Context context, int classId) {
        // Defaults to true, so a class that was never recorded reads as a first visit. The id goes
        // straight onto the end of the key, as in banji_is_first_to_create_resume5.
        return SharedPreferencesUtils.getBoolean(context, "duia_share_common", "banji_is_first_to_create_resume" + classId, true);
    }

    public static String getBanjiResumeProgress(Context context, String bjid) {
        return SharedPreferencesUtils.getString(context, "duia_share_common", "banji_resume_progress", bjid);
    }

    public static boolean getAppClassTip(Context context, boolean isTip) {
        // The caller's isTip is returned only while the key is unset. TimerManagerHelper reads it
        // with true, so course reminders stay on until false is stored.
        return SharedPreferencesUtils.getBoolean(context, "duia_share_common", "app_class_tip", isTip);
    }

    public static int getAppJobId(Context context, int defalut) {
        // TimerManagerHelper reads this with a default of 0 and writes 0 back after cancelling the
        // job, so 0 is the cleared state.
        return SharedPreferencesUtils.getInt(context, "duia_share_common", "app_job_id", defalut);
    }

    public static void setAppJobId(Context context, int jobId) {
        SharedPreferencesUtils.putInt(context, "duia_share_common", "app_job_id", jobId);
    }

    public static boolean getAppFlag(Context context, String key, boolean defalut) {
        // The caller's key gets an app_ prefix, so it shares a namespace with the fixed app_ keys
        // in this file, such as app_job_id and app_class_tip. Flag names must not collide with
        // them.
        return SharedPreferencesUtils.getBoolean(context, "duia_share_common", "app_" + key, defalut);
    }

    public static void setAppFlag(Context context, String key, boolean flag) {
        SharedPreferencesUtils.putBoolean(context, "duia_share_common", "app_" + key, flag);
    }

    public static boolean isBanjiPromptShown(Context context, int classId) {
        // Reads true until dismissBanjiPrompt writes false to the same per-class key, so the
        // prompt shows until it has been closed once for that class.
        return SharedPreferencesUtils.getBoolean(context, "duia_share_common", "banji_prompt_" + classId, true);
    }

    /**
     * 弹窗关闭了
     */
    public static void dismissBanjiPrompt(Context context, int classId) {
        SharedPreferencesUtils.putBoolean(context, "duia_share_common", "banji_prompt_" + classId, false);
    }

    public static void setBanjiChangeStatus(int classId, int status) {
        // The change, drop-out and rebuild statuses each have their own per-class key, and each
        // getter returns 0 for a class that was never set.
        SharedPreferencesUtils.putInt(AppContext.getApplication(), "duia_share_common", "banji_class_" + classId + "_ChangeStatus", status);
    }

    public static int getBanjiChangeStatus(int classId) {
        return SharedPreferencesUtils.getInt(AppContext.getApplication(), "duia_share_common", "banji_class_" + classId + "_ChangeStatus", 0);
    }

    public static void setBanjiDropOutStatus(int classId, int status) {
        SharedPreferencesUtils.putInt(AppContext.getApplication(), "duia_share_common", "banji_class_" + classId + "_DropOutStatus", status);
    }

    public static int getBanjiDropOutStatus(int classId) {
        return SharedPreferencesUtils.getInt(AppContext.getApplication(), "duia_share_common", "banji_class_" + classId + "_DropOutStatus", 0);
    }

    public static void setBanjiRebuildStatus(int classId, int status) {
        SharedPreferencesUtils.putInt(AppContext.getApplication(), "duia_share_common", "banji_class_" + classId + "_RebuildStatus", status);
    }

    public static int getBanjiRebuildStatus(int classId) {
        return SharedPreferencesUtils.getInt(AppContext.getApplication(), "duia_share_common", "banji_class_" + classId + "_RebuildStatus", 0);
    }

    public static String getLoginStorageLocation() {
        // Falls back to PHONE_STORAGE when no location was ever saved.
        return SharedPreferencesUtils.getString(AppContext.getApplication(), "duia_share_common", "login_StorageLocation", "PHONE_STORAGE");
    }

    public static void setLoginStorageLocation(String location) {
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "login_StorageLocation", location);
    }

    public static void setLoginIsOpen234GCache(boolean isOpen) {
        SharedPreferencesUtils.putBoolean(AppContext.getApplication(), "duia_share_common", "login_IsOpen234GCache", isOpen);//是否启用2/3/4g设置
    }

    public static void setBanjiLastWatchId(int classId, int videoId, int courseId) {
        // Makes two separate writes: the video id here, and the course id under a second per-class
        // key through setBanjiLastWatchIdCourse.
        SharedPreferencesUtils.putInt(AppContext.getApplication(), "duia_share_common", "banji_LastWatchId_" + classId, videoId);
        setBanjiLastWatchIdCourse(classId, courseId);
    }

    public static void setBanjiLastWatchIdCourse(int classId, int courseId) {
        SharedPreferencesUtils.putInt(AppContext.getApplication(), "duia_share_common", "banji_LastWatchId_course_" + classId, courseId);
    }

    public static void setBanjiDownBook() {
        // A one-way flag: this setter can only write true, and isBanjiDownBook reads false until
        // it has run.
        SharedPreferencesUtils.putBoolean(AppContext.getApplication(), "duia_share_common", "banji_down_book", true);
    }

    public static boolean isBanjiDownBook() {
        return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), "duia_share_common", "banji_down_book", false);
    }

    public static boolean isBanjiResume(String bjid) {
        // bjid is appended with no separator, so bjid 42 uses key banji_resume42.
        return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), "duia_share_common", "banji_resume" + bjid, false);
    }

    public static void setBanjiResume(String bjid, boolean isResume) {
        SharedPreferencesUtils.putBoolean(AppContext.getApplication(), "duia_share_common", "banji_resume" + bjid, isResume);
    }

    public static boolean isBanjiWechatTip(String bjid) {
        return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), "duia_share_common", "banji_wechat_tip_" + bjid, false);
    }

    public static void setBanjiWechatTip(String bjid, boolean isWechatTip) {
        SharedPreferencesUtils.putBoolean(AppContext.getApplication(), "duia_share_common", "banji_wechat_tip_" + bjid, isWechatTip);
    }

    public static long getBanjiResumeTime(String bjid) {
        // The default of -1 tells a bjid with no stored time apart from one whose stored time is
        // 0.
        return SharedPreferencesUtils.getLong(AppContext.getApplication(), "duia_share_common", "banji_resume_time" + bjid,-1);
    }

    public static void setBanjiResumeTime(String bjid, long time) {
        SharedPreferencesUtils.putLong(AppContext.getApplication(), "duia_share_common", "banji_resume_time" + bjid, time);
    }


    /**
     * 설정정보
     */
    public static int getLoginDownTime() {
        // Returns -1 until a value has been stored.
        return SharedPreferencesUtils.getInt(AppContext.getApplication(), "duia_share_common", "login_downTime", -1);
    }

    public static void setLoginDownTime(int downTime) {
        SharedPreferencesUtils.putInt(AppContext.getApplication(), "duia_share_common", "login_downTime", downTime);
    }

    public static String getLoginPwAccount() {
        // The account and phone getters default to null, while the weixin, token, sid and
        // statistics getters below default to an empty string, so callers of these two must handle
        // null.
        return SharedPreferencesUtils.getString(AppContext.getApplication(), "duia_share_common", "login_PWAccount", null);
    }

    public static void setLoginPwAccount(String account) {
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "login_PWAccount", account);
    }

    public static String getLoginPhone() {
        return SharedPreferencesUtils.getString(AppContext.getApplication(), "duia_share_common", "login_LoginPhone", null);
    }

    public static void setLoginPhone(String phone) {
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "login_LoginPhone", phone);
    }

    public static void setLoginFirstSendCode(boolean isSend) {
        SharedPreferencesUtils.putBoolean(AppContext.getApplication(), "duia_share_common", "login_firstSendCode", isSend);
    }

    public static boolean isLoginFirstSendCode() {
        // Reads false until setLoginFirstSendCode stores a value.
        return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), "duia_share_common", "login_firstSendCode", false);
    }


    /**
     * 登录信息
     */
    public static void setLoginWeixin(String weixin) {
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "login_weixin", weixin);
    }

    public static String getLoginWeixin() {
        return SharedPreferencesUtils.getString(AppContext.getApplication(), "duia_share_common", "login_weixin", "");
    }

    public static void setLoginExemptToken(String token) {
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "login_ExemptToken", token);
    }

    public static String getLoginExemptToken() {
        return SharedPreferencesUtils.getString(AppContext.getApplication(), "duia_share_common", "login_ExemptToken", "");
    }

    public static void setLoginUserInfoSid(String userInfo) {
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "login_UserInfoSid", userInfo);
    }

    public static String getLoginUserInfoSid() {
        return SharedPreferencesUtils.getString(AppContext.getApplication(), "duia_share_common", "login_UserInfoSid", "");
    }

    public static void setLoginTongjiParams(String userInfo) {
        SharedPreferencesUtils.putString(AppContext.getApplication(), "duia_share_common", "login_TongjiParams", userInfo);
    }

    /**
     * 统计需要用到
     */
    public static String getLoginTongjiParams() {
        return SharedPreferencesUtils.getString(AppContext.getApplication(), "duia_share_common", "login_TongjiParams", "");
    }

    public static void setAppPrivateGuide(boolean isShow) {
        // The key is a fixed literal; renaming it would make every install read the default false
        // again.
        SharedPreferencesUtils.putBoolean(AppContext.getApplication(), "duia_share_common", "app_private_guide_489", isShow);
    }

    public static boolean isAppPrivateGuide() {
        return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), "duia_share_common", "app_private_guide_489", false);
    }

    public static void setAppClassReportRankJpush(boolean isView) {
        SharedPreferencesUtils.putBoolean(AppContext.getApplication(), "duia_share_common", "app_classReportRank_jpush", isView);
    }

    public static boolean isAppClassReportRankJpush() {
        // Reads false until setAppClassReportRankJpush stores a value.
        return SharedPreferencesUtils.getBoolean(AppContext.getApplication(), "duia_share_common", "app_classReportRank_jpush", false);
    }

}
