package com.evdanix.qbank.api;

import android.content.Context;

import com.evdanix.common.CommonUtils2;
import com.evdanix.tool_core.helper.AppContext;

/**
 * The question bank's view of the app (missing class, written from its callers): the sku the
 * user studies, the chosen subject (id and name, kept per sku by QbankConfig), login state and app
 * type.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static long getSkuCode() {
        return CommonUtils2.getSkuId(AppContext.getContext());
    }

    public static long getSkuId(Context context) {
        return CommonUtils2.getSkuId(context);
    }

    public static long getSubjectId() {
        return QbankConfig.INSTANCE.getUid();
    }

    public static void setSubjectId(long subjectId) {
        QbankConfig.INSTANCE.setUid(subjectId);
    }

    /** The chosen subject's name. */
    public static String getUserInfo() {
        return QbankConfig.INSTANCE.getUserInfo();
    }

    public static void setUserInfo(String subjectName) {
        QbankConfig.INSTANCE.setUserInfo(subjectName);
    }

    public static boolean isLogin() {
        return QbankConfig.INSTANCE.isLogin();
    }

    public static int getAppId() {
        return QbankConfig.INSTANCE.getAppId();
    }

    public static int getAppType(Context context) {
        return QbankConfig.INSTANCE.getAppId();
    }
}
