package com.evdanix.tool_core.helper;

import android.app.Application;

/**
 * The app and the login state as tool_core's users read them; the login state is the one kept by
 * com.evdanix.user.UserSession.
 */
public class UserSession {

    public static Application getApplication() {
        return AppContext.getApplication();
    }

    public static boolean isLogin() {
        return com.evdanix.user.UserSession.isLogin();
    }
}
