package com.evdanix.tool_core.helper;

import android.app.Application;

/**
 * The application, for code that needs a context outside an activity (the forum tip reads its
 * preferences through it).
 */
public class ApplicationsHelper {

    public static Application context() {
        return AppContext.getApplication();
    }
}
