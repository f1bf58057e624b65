package com.evdanix.classdown.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdanix.download.model.DownTaskItem;
import com.evdanix.play.PlayLauncher;
import com.evdanix.play.PlayParams;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.SsxPreferences;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.user.UserSession;
import com.evdanix.videodown.task.DownTaskManager;
import com.evdanix.videodown.task.RecordProgress;
import com.evdanix.videodown.task.VideoCallback;

import java.io.File;

import duia.duiaapp.login.core.manager.UserInfoHelper;

/**
 * The app's answers for the class-download screens. A class counts as the user's VIP class when
 * the signed-in user's class ids hold it; offline access needs a logged-in user; a login request
 * bundle opens the login screen. A cached live replay opens in the replay player with its local
 * file (CC 20 / Gensee 10, as the app's offline play item builds it); lesson progress is the
 * recorded progress the app's download callback (DownTaskManager) keeps.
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
        PlayParams params = new PlayParams();
        params.isLogin = UserSession.isLogin();
        params.setAction(1024);
        params.classID = TextUtils.isEmpty(item.getClassId()) ? 0 : Integer.parseInt(item.getClassId());
        params.title = item.getCourseName();
        if (item.getDownType() == 20) {
            params.setAction(256);
            params.vodccRecordId = item.getDownUrl();
            params.filePath = item.getFilePath();
        } else {
            params.setAction(128);
            params.vodPlayUrl = item.getDownUrl();
            params.filePath = item.getFilePath().contains("record.xml") ? item.getFilePath() : item.getFilePath() + File.separator + "record.xml";
        }
        params.courseId = item.getCourseId();
        params.id = (int) item.getCourseId();
        params.teacherName = item.getTeacherName();
        params.setAction(512);
        params.skuID = (int) item.getSkuId();
        params.skuName = item.getSkuName();
        params.className = item.getClassName();
        if (UserSession.isLogin()) {
            params.picUrl = UserSession.getPicUrl();
            params.username = UserSession.getUsername();
            params.studentId = (int) UserSession.getStudentId();
        }
        params.userID = (int) UserSession.getUserId();
        PlayLauncher.startRecord(params);
    }

    @Override
    public void sendBundle(Bundle bundle) {
        Context context = AppContext.getApplication();
        SsxLoginHelper.startLoginWithBundle(context, bundle, SsxPreferences.getCurrentSku(context), "offline_cache", "other");
    }

    @Override
    public TaskProgress getTaskProgress(int classId, long lessonId, int studentId) {
        VideoCallback callback = DownTaskManager.getInstance().getCallback();
        RecordProgress progress = callback == null ? null : callback.getRecordProgress(classId, lessonId, studentId);
        return progress == null ? null : new TaskProgress(progress.getProgress(), progress.getMaxProgress());
    }
}
