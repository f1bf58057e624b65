package com.evdanix.qbank.utils;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;

/** The application context for the question bank (missing class, written from its callers). */
public final class ApplicationsHelper {
    private static final ApplicationsHelper INSTANCE = new ApplicationsHelper();

    private ApplicationsHelper() {
    }

    public static ApplicationsHelper getInstance() {
        return INSTANCE;
    }

    public static Context context() {
        return AppContext.getContext();
    }
}
