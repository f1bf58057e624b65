package com.evdanix.tool_core.helper;

import android.content.Context;

/**
 * The app context, for views that need one outside an activity.
 */
public class ApplicationHelper {

    public static Context getContext() {
        return AppContext.getApplication();
    }
}
