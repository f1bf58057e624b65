package com.evdanix.common;

import android.content.Context;

import com.evdanix.user.UserSession;

/**
 * The subject chosen for a SKU and its name, as CommonUtils2 stores them (setSubjectId /
 * saveSubject).
 */
public class SkuSubjectHelper {

    public static long getSubjectId(Context context, int sku) {
        return CommonUtils2.getSubId(context, sku);
    }

    public static String getSubjectName(Context context, int sku, long subjectId) {
        return context.getApplicationContext().getSharedPreferences("common_sku_info", Context.MODE_PRIVATE)
                .getString("subject_name_" + UserSession.getUserId() + "_" + subjectId, "");
    }
}
