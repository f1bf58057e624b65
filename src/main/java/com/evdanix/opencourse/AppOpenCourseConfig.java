package com.evdanix.opencourse;

import com.evdanix.config.AppConfig;
import com.evdanix.session.SkuHelper;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.user.UserSession;

/**
 * The app's open-course settings, read from the signed-in user and the current sku. The app has no
 * consultation entry of its own here, so the title offers sharing and shows no unread counter.
 */
public class AppOpenCourseConfig implements OpenCourseConfig {

    @Override
    public void reset() {
    }

    @Override
    public boolean isLoggedIn() {
        return UserSession.isLogin();
    }

    @Override
    public String getToken() {
        return UserSession.getToken();
    }

    @Override
    public int getSkuId() {
        return (int) SkuHelper.getSkuId(AppContext.getApplication());
    }

    @Override
    public boolean isSubscribed(long id) {
        return false;
    }

    @Override
    public int getAppType() {
        return AppConfig.getAppType();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isEnabledFor(long skuId) {
        return false;
    }

    @Override
    public void open() {
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public int getLegacyUnreadCount() {
        return 0;
    }

    @Override
    public boolean isSkuEnabled(long skuId) {
        // The current sku unlocks when the user bought it (the detail screen's 2048 rule).
        return skuId == SkuHelper.getSkuId(AppContext.getApplication())
                && SkuHelper.isBroadcastVip(AppContext.getApplication());
    }
}
