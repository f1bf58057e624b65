package com.evdanix.classdown.api;

import android.content.Context;
import android.os.Bundle;

import com.evdanix.download.model.DownTaskItem;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.user.UserSession;

import duia.duiaapp.login.core.manager.UserInfoHelper;

/**
 * The app's answers for the class-download screens. A class counts as the user's VIP class when
 * the signed-in user's class ids hold it; offline access needs a logged-in user; a login request
 * bundle opens the login screen. Cached live replays and lesson progress are not known here:
 * openItem does nothing and getTaskProgress gives null.
 */
public class AppDownloadDelegate implements DownloadDelegate {

    @Override
    public boolean hasOfflineAccess() {
        return UserSession.isLogin();
    }

    @Override
    public boolean isVipClass(int classId) {
        return UserInfoHelper.getInstance().hasClass(classId);
    }

    @Override
    public void openItem(DownTaskItem item) {
    }

    @Override
    public void sendBundle(Bundle bundle) {
        Context context = AppContext.getApplication();
        SsxLoginHelper.startLoginWithBundle(context, bundle, SsxPreferences.getCurrentSku(context), "offline_cache", "other");
    }

    @Override
    public TaskProgress getTaskProgress(int classId, long lessonId, int studentId) {
        return null;
    }
}
