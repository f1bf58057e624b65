/*
 * Routes calls between the class-home pages and the AI class module through one shared helper. The
 * instance side holds two optional page callbacks that `init` fills. Most instance methods forward
 * to `homeCallBack` if it is set, and otherwise to `customCallBack`. If neither is set, they show
 * a toast and return a fixed fallback, so `init` must come before them. The static side finds AI
 * class helper classes by name string through reflection. It sends beans as Gson JSON strings,
 * parses JSON replies back into beans, and logs any failure instead of throwing. A few static
 * methods start scheme pages, post sticky EventBus events or hand a parameter map to the question
 * bank.
 */
package com.evdanix.ai_class.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.user.UserSession;
import com.evdanix.ai_class.entity.CoursewareRecordBean;
import com.evdanix.ai_class.entity.VideoRecordingBean;
import com.evdanix.play.PlayParams;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.callback.DisposableCallback;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.PrefsHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Only one instance exists per process while it lives. Callers reach it through `getInstance`, and
 * `destroy` discards it.
 */
public class AiClassFrameHelper {
    /**
     * Home页面回调
     */
    private AiClassHomeCallBack homeCallBack;

    /**
     * Home页面回调
     */
    private CustomHomeCallBack customCallBack;

    /**
     * 目前AI班是否有特殊处理
     */
    private boolean hasSepecialExit;

    /**
     * A plain flag read back by `isHasSepecialExit`. Neither `init` overload touches it, but a new
     * instance made after `destroy` starts with it false.
     */
    public void setHasSepecialExit(boolean hasSepecialExit) {
        this.hasSepecialExit = hasSepecialExit;
    }

    /**
     * The private constructor forces every caller through `getInstance`, so all callers share the
     * same callback slots.
     */
    private AiClassFrameHelper() {
    }

    /**
     * `volatile` makes the double-checked lock in `getInstance` work: without it, another thread
     * could see a non-null reference to an object that is not fully built.
     */
    private static volatile AiClassFrameHelper mInstance;

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists. The inner
     * check stops two threads that both passed the outer check from each creating an instance.
     */
    public static AiClassFrameHelper getInstance() {
        if (mInstance == null) {
            synchronized (AiClassFrameHelper.class) {
                if (mInstance == null) {
                    mInstance = new AiClassFrameHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Both callbacks are cleared before the reference is dropped. Any caller still holding the old
     * instance then gets the toast-and-fallback path instead of calling a released page. The next
     * `getInstance` builds a fresh instance with no callbacks.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.homeCallBack = null;
            mInstance.customCallBack = null;
            mInstance = null;
        }
    }

    /**
     * Neither `init` overload clears the other slot. If both callbacks are registered,
     * `homeCallBack` wins in every method that checks both. When the report-rank push preference
     * is on, the push tag is registered at once. `setClassReportRankNotice` checks the preference
     * and login state again itself.
     */
    public void init(AiClassHomeCallBack callBack) {
        this.homeCallBack = callBack;
        if (PrefsHelper.isAppClassReportRankJpush()) {
            this.setClassReportRankNotice();
        }
    }

    /**
     * Registers the custom page callback. Methods that read only `homeCallBack`, from
     * `getUserBirthdayByNet` to `getClassListAdPosition`, still toast and return their fallback
     * when this is the only callback set.
     */
    public void init(CustomHomeCallBack callBack) {
        this.customCallBack = callBack;
        if (PrefsHelper.isAppClassReportRankJpush()) {
            this.setClassReportRankNotice();
        }
    }

    /**
     * 联网获取用户生日
     */
    public void getUserBirthdayByNet() {
        // This group of methods reads only `homeCallBack`. A missing home callback shows the init
        // toast and skips the call, even if a custom callback exists.
        if (this.homeCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        this.homeCallBack.getUserBirthdayByNet();
    }


    /**
     * 刷新数据的时候更新item背景
     */
    public boolean isAdapterFirstItemBgWrite() {
        // Returns false when not initialised, so the caller treats the first item as not needing
        // the white background.
        if (this.homeCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        return this.homeCallBack.isAdapterFirstItemBgWrite();
    }

    /**
     * 处理skuId是否需要助教
     */
    public boolean isSkuHasBaoban() {
        // Without a home callback this reports false, meaning no assistant is needed for the sku.
        if (this.homeCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        return this.homeCallBack.isSkuHasBaoban();
    }

    /**
     * 设置管理员身份
     */
    public void setUserAdminRole() {
        if (this.homeCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        this.homeCallBack.setUserAdminRole();
    }

    /**
     * 班级首页展示tip
     */
    public void handleClassHomeTip() {
        if (this.homeCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        this.homeCallBack.handleClassHomeTip();
    }

    /**
     * 判断是否进入班级fragment所在的Activity
     */
    public boolean isClassFragmentShow() {
        // Returns false without a home callback, so callers act as if the class fragment's
        // Activity is not shown.
        if (this.homeCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        return this.homeCallBack.isClassFragmentShow();
    }

    /**
     * 班级列表广告位position
     *
     * @return 班级列表广告位position
     */
    public int getClassListAdPosition() {
        // When no home callback is registered, returns the fixed position 11 instead of a value
        // from the page.
        if (this.homeCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return 11;
        }
        return this.homeCallBack.getClassListAdPosition();
    }

    /**
     * 获取有效的班级id列表
     *
     * @return 有效的班级id列表
     */
    public List<Integer> getValidClassId() {
        // This is the common dual dispatch. If neither slot is set, it toasts and returns the
        // fallback. Otherwise `homeCallBack` is used if present, else `customCallBack`. The
        // methods below follow the same order.
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            // Returns null, not an empty list, when uninitialised, so callers must null-check
            // before iterating.
            return null;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.getValidClassId();
        } else {
            return this.customCallBack.getValidClassId();
        }

    }

    /**
     * 通过sku获取班级名字
     *
     * @param skuId skuId
     * @return 班级名字
     */
    public String getSkuNameById(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            // Returns an empty name when uninitialised, so callers can show it without a null
            // check.
            return "";
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.getSkuNameById(skuId);
        } else {
            return this.customCallBack.getSkuNameById(skuId);
        }
    }

    /**
     * 通过sku判断是否有BJGG
     *
     * @param skuId skuId
     */
    public boolean isSkuHasBJGG(long skuId) {
        // Every `isSkuHasXxx` check below returns false when uninitialised, so the feature is
        // treated as absent for that sku.
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isSkuHasBJGG(skuId);
        } else {
            return this.customCallBack.isSkuHasBJGG(skuId);
        }
    }

    /**
     * 通过sku判断是否有Zx
     *
     * @param skuId skuId
     */
    public boolean isSkuHasZx(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isSkuHasZx(skuId);
        } else {
            return this.customCallBack.isSkuHasZx(skuId);
        }
    }

    /**
     * 通过sku判断是否有JF
     *
     * @param skuId skuId
     */
    public boolean isSkuHasJF(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isSkuHasJF(skuId);
        } else {
            return this.customCallBack.isSkuHasJF(skuId);
        }
    }

    /**
     * 通过sku判断是否有BDC
     *
     * @param skuId skuId
     */
    public boolean isSkuHasBDC(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isSkuHasBDC(skuId);
        } else {
            return this.customCallBack.isSkuHasBDC(skuId);
        }
    }

    /**
     * 设置学习报告排名推送tag，开关未开启或未登录时传null
     */
    public void setClassReportRankNotice() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        // The tag is built whether or not the user is logged in, but it is only handed over when
        // both the switch and login hold. For example, user id 123 gives
        // `learn_report_praise_123`, or `learn_report_praise_123_dev` in the debug environment.
        String classReportTag = "learn_report_praise_" + UserSession.getUserId();
        if (ApiUrls.isDebugEnvironment()) {
            classReportTag = classReportTag + "_dev";
        }
        if (this.homeCallBack != null) {
            // In the other case null is passed, which the callback receives as the signal that
            // there should be no tag for the switch-off or logged-out state.
            if (PrefsHelper.isAppClassReportRankJpush() && UserSession.isLogin()) {//对应学分排名开关 true:开启
                this.homeCallBack.setClassReportRankNotice(classReportTag);
            } else {
                this.homeCallBack.setClassReportRankNotice(null);
            }
        } else {
            if (PrefsHelper.isAppClassReportRankJpush() && UserSession.isLogin()) {//对应学分排名开关 true:开启
                this.customCallBack.setClassReportRankNotice(classReportTag);
            } else {
                this.customCallBack.setClassReportRankNotice(null);
            }
        }
    }

    /**
     * 通过sku判断是否有SPTK
     *
     * @param skuId skuId
     */
    public boolean isSkuHasSPTK(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return false;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isSkuHasSPTK(skuId);
        } else {
            return this.customCallBack.isSkuHasSPTK(skuId);
        }
    }

    /**
     * 同步skuInfo
     */
    public void syncSkuInfo(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.syncSkuInfo(skuId);
        } else {
            this.customCallBack.syncSkuInfo(skuId);
        }
    }

    /**
     * 通过sku获取对应的菜单id
     *
     * @param skuId skuId
     * @return 对应的菜单id
     */
    public long getMenuIdBySkuId(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            // Falls back to menu id 0 when uninitialised.
            return 0;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.getMenuIdBySkuId(skuId);
        } else {
            return this.customCallBack.getMenuIdBySkuId(skuId);
        }
    }

    /**
     * 重置题库sku数据
     *
     * @param skuId 重置题库skuId
     */
    public void resetTkSkuInfo(int skuId) {
        // Unlike the other sku methods, this one takes an `int` skuId and passes it on unchanged
        // to whichever callback is active.
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.resetTkSkuInfo(skuId);
        } else {
            this.customCallBack.resetTkSkuInfo(skuId);
        }
    }

    /**
     * 重置题库的sku subject相关数据
     *
     * @param skuId          重置题库的skuId
     * @param subjectName    重置题库的科目名字
     * @param chooseQbankRef 重置题库的chooseQbankRef
     */
    public void resetTkSubjectData(int skuId, String subjectName, int chooseQbankRef) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.resetTkSubjectData(skuId, subjectName, chooseQbankRef);
        } else {
            this.customCallBack.resetTkSubjectData(skuId, subjectName, chooseQbankRef);
        }
    }

    /**
     * 微信公众号绑定
     */
    public void jumpWxGZHBindAction() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.jumpWxGZHBindAction();
        } else {
            this.customCallBack.jumpWxGZHBindAction();
        }

    }

    /**
     * 跳转微信提醒详情
     */
    public void jumpWxRemindAction() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.jumpWxRemindAction();
        } else {
            this.customCallBack.jumpWxRemindAction();
        }

    }

    /**
     * 跳转积分首页
     */
    public void jumpIntegralHomeAction() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.jumpIntegralHomeAction();
        } else {
            this.customCallBack.jumpIntegralHomeAction();
        }
    }

    /**
     * 跳转题库
     */
    public void jumpToQbankHome(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.jumpToQbankHome(skuId);
        } else {
            this.customCallBack.jumpToQbankHome(skuId);
        }
    }

    /**
     * 跳转录播页
     */
    public void jumpToVideoList(long skuId) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        if (this.homeCallBack != null) {
            this.homeCallBack.jumpToVideoList(skuId);
        } else {
            this.customCallBack.jumpToVideoList(skuId);
        }
    }


    /**
     * 处理自定义班级列表
     *
     * @param classList 待处理的班级列表
     * @return 处理后的班级列表
     */
    public List<ClassListBean> handleCustomClassList(List<ClassListBean> classList) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return null;
        }
        if (this.homeCallBack != null) {
            // The callback may return a different list object or null. Its result replaces the
            // argument and is returned as is.
            classList = this.homeCallBack.handleCustomClassList(classList);
        } else {
            classList = this.customCallBack.handleCustomClassList(classList);
        }
        return classList;
    }

    /**
     * 获取课程首页广告位position
     *
     * @return 课程首页广告位position
     */
    public int getCourseHomeAdPosition() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            // When uninitialised, returns the fixed course-home ad position 19.
            return 19;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.getCourseHomeAdPosition();
        } else {
            return this.customCallBack.getCourseHomeAdPosition();
        }

    }

    /**
     * 获取微信登陆的appId
     */
    public String getWxOpenID() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            // When uninitialised, returns this fixed literal instead of a value supplied by a
            // callback.
            return "YOUR_WX_APP_ID";
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.getWxOpenID();
        } else {
            return this.customCallBack.getWxOpenID();
        }
    }

    /**
     * 班级广告位跳转
     *
     * @param context   上下文
     * @param type      跳转类型
     * @param banner    广告位
     * @param entPosiNu 班级枚举position
     * @param isNeedAd  是否有广告位统计功能
     */
    public void handleClassAdJump(Context context, int type, BannerEntity banner, String entPosiNu, boolean isNeedAd) {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return;
        }
        // `getStatisticsPosition` turns the enum position string into at least two parts. Index 0
        // is passed on as `positionNo` and index 1 as `position`, so the callback receives two
        // strings instead of `entPosiNu`.
        String[] statisticsPosition = CommonUtils2.getStatisticsPosition(entPosiNu, "");
        String positionNo = statisticsPosition[0];
        String position = statisticsPosition[1];
        if (this.homeCallBack != null) {
            this.homeCallBack.handleClassAdJump(context, type, banner, positionNo, position, isNeedAd);
        } else {
            this.customCallBack.handleClassAdJump(context, type, banner, positionNo, position, isNeedAd);
        }
    }

    /**
     * 是否显示班级题库
     *
     * @return true 显示
     */
    public boolean isShowClassQBank() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            // The four `isShowXxx` methods default to true when uninitialised, so the section
            // stays visible instead of disappearing.
            return true;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isShowClassQBank();
        } else {
            return this.customCallBack.isShowClassQBank();
        }
    }

    /**
     * 是否显示班级录播
     *
     * @return true 显示
     */
    public boolean isShowClassVideo() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return true;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isShowClassVideo();
        } else {
            return this.customCallBack.isShowClassVideo();
        }
    }

    /**
     * 是否显示班级check
     *
     * @return true 显示
     */
    public boolean isShowClassCheck() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return true;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isShowClassCheck();
        } else {
            return this.customCallBack.isShowClassCheck();
        }
    }

    /**
     * 是否显示协议
     *
     * @return true 显示
     */
    public boolean isShowAgreement() {
        if (this.homeCallBack == null && this.customCallBack == null) {
            ToastUtils.showToast("请初始化！");
            return true;
        }
        if (this.homeCallBack != null) {
            return this.homeCallBack.isShowAgreement();
        } else {
            return this.customCallBack.isShowAgreement();
        }
    }

    /**
     * 是否目前有特殊处理
     *
     * @return true 有特殊处理 false 没有
     */
    public boolean isHasSepecialExit() {
        // Returns the flag stored by `setHasSepecialExit`. It does not depend on either callback.
        return hasSepecialExit;
    }

    /**
     * 获取班级列表fragment的类路径，可自定义
     */
    public static String getClassListFragment() {
        // Reads `mInstance` directly instead of calling `getInstance`, so asking for the path
        // never creates the helper. Only a registered custom callback can override the path;
        // `homeCallBack` has no say here.
        String customPath = null;
        if (mInstance != null && mInstance.customCallBack != null) {
            customPath = mInstance.customCallBack.getClassListFragment();
        }
        // A null or invalid custom path falls back to the default new-style list fragment name.
        if (!CommonUtils2.isValidString(customPath)) {
            customPath = "com.evdanix.ai_class.ui.home.ClassListNewFragment";
        }
        try {
            // `Class.forName` only checks that the class exists in this build. If it fails, for
            // example when a custom path names a missing class, the common list fragment name is
            // returned instead. That fallback name is not checked itself.
            Class.forName(customPath);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射fragment：path = " + customPath + " --- " + e.getMessage());
            customPath = "com.evdanix.ai_class.ui.home.ClassListCommFragment";
        }
        return customPath;
    }

    /**
     * 联网获取班级列表
     */
    public static void getClassListByNet(MVPModelCallbacks callbacks) {
        try {
            // The helper is looked up by name at run time, so this module needs no compile-time
            // reference to it. If the class is absent, `ClassNotFoundException` lands in the catch
            // below.
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method = targetClass.getMethod("getClassListByNet", MVPModelCallbacks.class);
            // targetClass is passed as the receiver, and reflection ignores the receiver for static
            // methods. Every AiClassHelper method reached this way must therefore be static. Any
            // lookup or invoke failure is swallowed and only logged, so the callbacks may never be
            // called.
            method.invoke(targetClass, callbacks);
        } catch (Throwable e) {
            Log.e("AiClassFrameHelper--", "跳转AI班级首页反射失败");
        }
    }


    /**
     * 更新本地录播记录
     *
     * @param list 本地录播记录
     */
    public static void updateRecord(List<VideoRecordingBean> list) {
        // The list is turned into a JSON string because the target method takes a `String`. A null
        // list is serialised by Gson as the text `null`.
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("updateRecord", String.class); //获取class中的方法
            method.invoke(targetClass, new Gson().toJson(list));
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射updateRecord失败:" + e.getMessage());
        }
    }

    /**
     * 跳转到AI班首页
     *
     * @param context    上下文
     * @param classBean1 班级bean
     */
    public static void jumpAiClassActivity(Context context, ClassListBean classBean1) {
        try {
            // Unlike the other lookups, this uses `getDeclaredMethod`, so only a method declared
            // on `AiClassHelper` itself matches, not an inherited one.
            String classBeanJson = new Gson().toJson(classBean1);
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//找到class
            Method method = targetClass.getDeclaredMethod("jumpAiClassActivity", Context.class, String.class); //查找class中的方法
            method.invoke(targetClass, context, classBeanJson);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射jumpAiClassActivity失败:" + e.getMessage());
        }
    }

    /**
     * 根据班级id获取AI班的班级bean
     *
     * @param classId 班级id
     * @return 班级bean
     */
    public static ClassListBean findNormalClassById(int classId) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method = targetClass.getMethod("findNormalClassById", int.class);
            // The target returns the bean as JSON. The cast assumes a `String`, and any other type
            // throws into the catch. Gson parses a null JSON string to null, so a missing class
            // also comes back as null.
            String classBeanJson = (String) method.invoke(targetClass, classId);
            Gson gson = new Gson();
            ClassListBean classBean = gson.fromJson(classBeanJson, ClassListBean.class);
            return classBean;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射findNormalClassById失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 根据班级id获取AI班的班级bean
     *
     * @param classId 班级id
     * @return 班级bean
     */
    public static ClassListBean findClassById(int classId) {
        // Same flow as `findNormalClassById` but calls the target's `findClassById`. Both return
        // null on any reflection, cast or parse failure.
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method = targetClass.getMethod("findClassById", int.class);
            String classBeanJson = (String) method.invoke(targetClass, classId);
            Gson gson = new Gson();
            ClassListBean classBean = gson.fromJson(classBeanJson, ClassListBean.class);
            return classBean;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射findClassById失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取本地储存的有效班级列表
     *
     * @return 班级列表
     */
    public static List<ClassListBean> getClassListNormal() {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method = targetClass.getMethod("getClassListNormal");
            // The target takes no arguments and returns the whole stored list as a single JSON
            // string.
            String classBeanJson = (String) method.invoke(targetClass);
            Gson gson = new Gson();
            // The anonymous `TypeToken` keeps the `ClassListBean` element type at run time.
            // Without it, Gson would build a list of generic maps instead of beans.
            List<ClassListBean> classBean = gson.fromJson(classBeanJson, new TypeToken<List<ClassListBean>>() {
            }.getType());
            return classBean;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射getClassListNormal失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取本地储存的班级列表
     *
     * @return 班级列表
     */
    public static List<ClassListBean> getClassList() {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");
            Method method = targetClass.getMethod("getClassList");
            // Same as `getClassListNormal` but calls the target's `getClassList`. On failure it
            // returns null rather than an empty list.
            String classBeanJson = (String) method.invoke(targetClass);
            Gson gson = new Gson();
            List<ClassListBean> classBean = gson.fromJson(classBeanJson, new TypeToken<List<ClassListBean>>() {
            }.getType());
            return classBean;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射getClassList失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 处理滚动卡片填充
     */
    public static void handleRollCardFillEvent() {
        try {
            //先生成实例
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.event.RollCardFillEvent");//找到class
            // `newInstance` needs a no-argument constructor it can reach. The event is sticky, so
            // a subscriber that registers later still receives the latest one.
            Object event = targetClass.newInstance();
            EventBusHelper.postStickyEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射初始化错误：handleRollCardFillEvent---" + e.getMessage());
        }
    }

    /**
     * 播放课程录播
     *
     * @param courseId 课程id
     */
    public static void playCourseVideoByCourseId(int courseId) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("playCourseVideoByCourseId", int.class); //获取class中的方法
            // A primitive `int` argument is boxed for `invoke` and unboxed again to match the
            // `int.class` signature used in the lookup.
            method.invoke(targetClass, courseId);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射playCourseVideoByCourseId失败:" + e.getMessage());
        }
    }

    /**
     * 同步录播浏览记录
     */
    public static void syncCourseRecord() {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("syncCourseRecord"); //获取class中的方法
            method.invoke(targetClass);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射syncCourseRecord失败:" + e.getMessage());
        }
    }

    /**
     * 保存用户本体录播课记录
     */
    public static void handleCourseRecordReceiver(Intent intent) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("handleCourseRecordReceiver", Intent.class); //获取class中的方法
            // The broadcast intent is forwarded unchanged. Any parsing of its extras happens in
            // the target method.
            method.invoke(targetClass, intent);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射handleCourseRecordReceiver失败:" + e.getMessage());
        }
    }

    /**
     * 处理课程刷新消息
     */
    public static void handleCourseRefreshTip() {
        try {
            //先生成实例
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.ui.aiclass.other.NoticeClassEvent");//找到class
            // Same pattern as `handleRollCardFillEvent`, but for the class notice event type.
            Object event = targetClass.newInstance();
            EventBusHelper.postStickyEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射初始化错误：handleCourseRefreshTip---" + e.getMessage());
        }
    }

    /**
     * 处理模考的播放参数
     */
    public static void handleMockToRecord(PlayParams params) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("handleMockToRecord", PlayParams.class); //获取class中的方法
            // `PlayParams` is passed as the object itself, not as JSON, so the target method must
            // declare exactly that parameter type.
            method.invoke(targetClass, params);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射handleMockToRecord失败:" + e.getMessage());
        }
    }

    /**
     * 获取面试tag
     *
     * @param bean 班级bean
     * @return tag
     */
    public static int getInterviewTag(ClassListBean bean) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("getInterviewTag", String.class); //获取class中的方法
            // The bean is sent as JSON. The `(int)` cast unboxes the returned Integer, so a null
            // return throws and ends in the catch, which yields 0.
            return (int) method.invoke(targetClass, new Gson().toJson(bean));
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射getInterviewTag失败:" + e.getMessage());
            return 0;
        }
    }
    /**
     * 查询录播记录
     *
     * @param skuId    sku
     * @param courseId 课程id
     * @param lessonId 课件id
     * @return 录播记录
     */
    public static VideoRecordingBean getVideoRecordById(int skuId, long courseId, int lessonId) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("getVideoRecordById", int.class, long.class, int.class); //获取class中的方法
            // The arguments are boxed in the order int, long, int and must match the signature in
            // the lookup line. A `long` courseId sent where `int` is expected would fail with
            // `IllegalArgumentException`.
            String classBeanJson = (String) method.invoke(targetClass, skuId, courseId, lessonId);
            Gson gson = new Gson();
            VideoRecordingBean classBean = gson.fromJson(classBeanJson, VideoRecordingBean.class);
            return classBean;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射getVideoRecordById失败:" + e.getMessage());
            return null;
        }
    }


    /**
     * 播放离线vod
     *
     * @param playParams         离线vod参数
     * @param offlineVideoResUrl 离线视频地址
     * @param classBean          班级bean
     */
    public static void handleOfflineCourseVideoPlay(PlayParams playParams, String offlineVideoResUrl, ClassListBean classBean) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("handleOfflineCourseVideoPlay", PlayParams.class, String.class, String.class); //获取class中的方法
            // The play params go as an object, while the class bean goes as JSON, matching the
            // `PlayParams, String, String` signature looked up above.
            method.invoke(targetClass, playParams, offlineVideoResUrl, new Gson().toJson(classBean));
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射handleOfflineCourseVideoPlay失败:" + e.getMessage());
        }
    }

    /**
     * 课程时间提示
     *
     * @param skuId sku
     * @return TimeMangerEntity
     */
    public static TimeMangerEntity handleCourseTimeTip(long skuId) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("handleCourseTimeTip", long.class); //获取class中的方法
            // The target returns the entity directly, not JSON, so it is cast rather than parsed.
            // Any failure yields null.
            return (TimeMangerEntity) method.invoke(targetClass, skuId);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射handleCourseTimeTip失败:" + e.getMessage());
            return null;
        }
    }

    /**
     * 保险视频
     *
     * @param videoVid             保险视频vid
     * @param insuranceName        保险名字
     */
    public static void jumpInsuranceVideoActivity(String videoVid, String insuranceName) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("jumpInsuranceVideoActivity", String.class, String.class); //获取class中的方法
            method.invoke(targetClass, videoVid, insuranceName);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射jumpInsuranceVideoActivity失败:" + e.getMessage());
        }
    }

    /**
     * 消息中心
     */
    public static void jumpMyNewsActivity() {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("jumpMyNewsActivity"); //获取class中的方法
            method.invoke(targetClass);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射jumpMyNewsActivity失败:" + e.getMessage());
        }
    }

    /**
     * 是否所有班级都已结束
     *
     * @return 是否所有班级都已结束
     */
    public static boolean isAllClassEnding() {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("isAllClassEnding"); //获取class中的方法
            // Unboxing a null result throws into the catch, so failures of any kind, including a
            // missing class or method, report false.
            return (boolean) method.invoke(targetClass);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射isAllClassEnding失败:" + e.getMessage());
        }
        // Reached only after an exception: the `try` block always returns when it completes.
        return false;
    }

    /**
     * 删除所有班级数据
     */
    public static void appLoginOut() {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.AiClassHelper");//获取class
            Method method = targetClass.getMethod("appLoginOut"); //获取class中的方法
            // No arguments and no result. The catch only logs, so a failure leaves the class data
            // in place without telling the caller.
            method.invoke(targetClass);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射delAllClassListBean失败:" + e.getMessage());
        }
    }


    /**
     * 跳转ai班主任
     */
    public static void jumpAiAdminActivity() {
        // Starts the scheme page with this fixed id and no extras bundle.
        SchemeHelper.startScheme(61560, null);
    }


    /**
     * 删除本地下载的课件
     *
     * @param url        要删除的pdf链接
     * @param skuId      skuId
     * @param classId    classId
     * @param courseId   courseId
     * @param userId     userId
     */
    public static void delRecord(String url, int skuId, int classId, String courseId, String userId) {
        try {
            // This and the next two methods target `CoursewareRecordManager` instead of
            // `AiClassHelper`, using the same lookup-and-invoke pattern.
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.CoursewareRecordManager");//获取class
            Method method = targetClass.getMethod("delRecord", String.class, int.class, int.class, String.class, String.class); //获取class中的方法
            // The five arguments must match the `String, int, int, String, String` signature. The
            // two `int` values are boxed and unboxed by `invoke`.
            method.invoke(targetClass, url, skuId, classId, courseId, userId);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射delRecord失败:" + e.getMessage());
        }
    }


    /**
     * 更新本地课件记录
     *
     * @param skuId      skuId
     * @param pdfInfo    pdfInfo
     * @param coursesKey coursesKey
     * @param state      state
     */
    public static void uploadPdfRecord(int skuId, CoursewareUploadEntity pdfInfo, String coursesKey, String state) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.CoursewareRecordManager");//获取class
            // The target method is named `uploadRecord`. The entity is passed as an object, so it
            // must be the same `CoursewareUploadEntity` class the target declares.
            Method method = targetClass.getMethod("uploadRecord", int.class, CoursewareUploadEntity.class, String.class, String.class); //获取class中的方法
            method.invoke(targetClass, skuId, pdfInfo, coursesKey, state);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射uploadPdfRecord失败:" + e.getMessage());
        }
    }

    /**
     * 查询课件情况
     *
     * @param skuId      skuId
     * @param sourceType sourceType
     * @param coursesKey coursesKey
     * @return CoursewareRecordBean
     */
    public static CoursewareRecordBean getPdfRecordById(int skuId, int sourceType, int coursesKey) {
        try {
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.CoursewareRecordManager");//获取class
            Method method = targetClass.getMethod("getPdfRecordById", int.class, int.class, int.class); //获取class中的方法
            // Returns the record as JSON, which Gson turns into a `CoursewareRecordBean`. A
            // failure or a null reply gives null.
            String classBeanJson = (String) method.invoke(targetClass, skuId, sourceType, coursesKey);
            Gson gson = new Gson();
            CoursewareRecordBean classBean = gson.fromJson(classBeanJson, CoursewareRecordBean.class);
            return classBean;
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射getPdfRecordById失败:" + e.getMessage());
            return null;
        }
    }


    /**
     * 呼叫客服
     *
     * @param context      上下文
     * @param skuId        skuId
     * @param businessType businessType
     * @param callback     回调
     * @param channelId    channelId
     */
    public static void serviceByNet(Context context, int skuId, long businessType, DisposableCallback callback, String channelId) {
        try {
            // The callback is passed through unchanged. If the lookup or the call fails, the error
            // is only logged and the callback is never called.
            Class<?> targetClass = Class.forName("com.evdanix.ai_class.hepler.q");//获取class
            Method method = targetClass.getMethod("serviceByNet", Context.class, int.class, long.class, DisposableCallback.class, String.class); //获取class中的方法
            method.invoke(targetClass, context, skuId, businessType, callback, channelId);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG", "反射serviceByNet失败:" + e.getMessage());
        }
    }


    /**
     * 跳转测评答题页
     *
     * @param source          一级页面来源
     * @param state           考试状态
     * @param id              id
     * @param userPaperId     开考所需id
     * @param examId          考试id
     * @param mockType        模考类型
     * @param classId         班级id
     * @param classInfo       班级信息
     * @param classifyId      分类id
     * @param examGameEndTime 结束时间
     * @param paperName       试卷名字
     * @param workClassState  workClass
     */
    public static void toAnswerPage(int source, int state, String id, String userPaperId, long examId,
                                    int mockType, int classId, HashMap<String, Object> classInfo,
                                    String classifyId, long examGameEndTime, String paperName, int workClassState) {

        // The parameters are packed into a map keyed by name, and primitives are boxed to
        // `Integer` or `Long`. `workClassState` is stored under the key `workClass`, so the keys
        // must match what the question bank side reads.
        HashMap<String, Object> golMetaMap = new HashMap<>();
        golMetaMap.put("source", source);
        golMetaMap.put("state", state);
        golMetaMap.put("id", id);
        golMetaMap.put("userPaperId", userPaperId);
        golMetaMap.put("examId", examId);
        golMetaMap.put("mockType", mockType);
        golMetaMap.put("classId", classId);
        golMetaMap.put("classInfo", classInfo);
        golMetaMap.put("classifyId", classifyId);
        golMetaMap.put("examGameEndTime", examGameEndTime);
        golMetaMap.put("paperName", paperName);
        golMetaMap.put("workClass", workClassState);

        // The question bank helper receives only the map. A null value such as `classInfo` is
        // stored in the map as is.
        QbankTransferHelper.toAnswerPage(golMetaMap);
    }

    /**
     * 跳转直播课课表页
     *
     * @param bean 班级bean
     */
    public static void jumpSysCourseHomeActivity(@NonNull ClassListBean bean) {
        // The bean goes into the bundle under the key `classBean`. `putParcelable` requires
        // `ClassListBean` to be `Parcelable`, and the receiving page reads it back by that key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", bean);
        SchemeHelper.startScheme(61554, bundle);
    }

    /**
     * 跳转录播课课表页
     *
     * @param bean 班级bean
     */
    public static void jumpFreeCourseHomeActivity( @NonNull ClassListBean bean) {
        // Same bundle layout as `jumpSysCourseHomeActivity`. Only the scheme id passed to
        // `startScheme` differs.
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", bean);
        SchemeHelper.startScheme(61555, bundle);
    }
}
