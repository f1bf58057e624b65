/*
 * Routes a live-course id to the matching screen and brings the app forward. routeLiveCourse
 * fetches the course on the io scheduler, and handleCourse opens the detail, live or playback
 * screen through LiveCourseLauncher according to its state. Any failure is logged and posts a
 * SwitchTabEvent on EventBus. launchMainApp starts the splash entry when isAppForeground finds no
 * foreground process with the app's name; otherwise it brings SSXMainActivity to the top.
 */
package com.evdanix.ssx.app_ssx.helper;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.app_ssx.course.LiveCourseLauncher;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.welcome.SSXSplashActivity;
import com.evdanix.ssx.lib_common.ssx.holder.SwitchTabEvent;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.android.duia.courses.model.PublicClassBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class LiveUtils {
    public static void routeLiveCourse(Context context, long courseId) {
        // Both subscribe and observe run on io, so handleCourse and its startActivity calls happen
        // off the main thread. A null resInfo from map fails the stream and also lands in
        // handleError.
        KeTangApiClient.getInstance().getApi()
                .getLiveById(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(KeTangHttpResult::getResInfo)
                .subscribe(
                        bean -> {
                            handleCourse(context, bean);
                        },
                        e -> {
                            handleError(e);
                        }
                )
                .isDisposed();
    }


    // 按课程状态分发：0 未开始、1 直播中、2 已结束
    private static void handleCourse(Context context, PublicClassBean bean) throws Exception {
        // States outside 0 to 2 fall to default, so nothing opens.
        switch (bean.getStates()) {
            case 0:
                LiveCourseLauncher.openCourseDetail(context, bean);
                break;
            case 1:
                LiveCourseLauncher.startLive(context, bean);
                break;
            case 2:
                LiveCourseLauncher.startPlayback(context, bean);
                break;
            default:
                break;
        }
    }

    private static void handleError(Throwable e) throws Exception {
        Log.d("LiveUtils", "未找到直播课");
        EventBus.getDefault().post(new SwitchTabEvent(1, 1));
    }


    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : list) {
            // Both checks are needed: a foreground process of another app, or a background process
            // of this one, does not count.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    public static void launchMainApp(Context context) {
        if (!isAppForeground(context)) { //app 不在前台
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The app's launcher entry, started by name.
            launchIntent.setComponent(
                    new ComponentName(
                            context.getPackageName(),
                            SSXSplashActivity.class.getName()));
            // RESET_TASK_IF_NEEDED together with NEW_TASK brings back the app's existing task the
            // way a launcher tap would, when there is one.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
        } else {
            Intent intent = new Intent(context, SSXMainActivity.class);
            // CLEAR_TOP finishes any activities above an existing SSXMainActivity in its task;
            // NEW_TASK allows starting from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

}
