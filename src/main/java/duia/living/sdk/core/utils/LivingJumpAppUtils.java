package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * Follows the app's activities for the live SDK: keeps the open live rooms (replays are kept in
 * LVDataTransfer's stackRecordList), closes them on request, and closes them with the host screen.
 */
public class LivingJumpAppUtils {

    private static final String LIVING_ACTIVITY = "duia.living.sdk.living.play.view.LivingActivity";
    private static final String RECORD_ACTIVITY = "duia.living.sdk.record.play.view.RecordActivity";

    /**
     * Set when a QQ share is started from the room; cleared when the room comes back.
     */
    public static boolean mIsQQShare = false;

    private static final List<Activity> livingList = new ArrayList<>();

    public static void onCreateActivity(Activity activity) {
        if (LIVING_ACTIVITY.equals(activity.getClass().getName())) {
            livingList.add(activity);
        }
    }

    /**
     * When the host screen named by className is destroyed, the live and replay screens close too.
     */
    public static void onDestoryedActivity(String className, Activity activity) {
        livingList.remove(activity);
        LVDataTransfer.getInstance().getForeverData().stackRecordList.remove(activity);
        if (className.equals(activity.getClass().getName())) {
            shutLivingActivity();
            shutRecordActivity();
        }
    }

    public static void onResumeActivity(Activity activity, Application application) {
        String name = activity.getClass().getName();
        if (mIsQQShare && (LIVING_ACTIVITY.equals(name) || RECORD_ACTIVITY.equals(name))) {
            mIsQQShare = false;
        }
    }

    public static void onStopActivity(Activity activity) {
        if (activity.isFinishing()) {
            livingList.remove(activity);
            LVDataTransfer.getInstance().getForeverData().stackRecordList.remove(activity);
        }
    }

    public static void shutLivingActivity() {
        for (Activity activity : new ArrayList<>(livingList)) {
            activity.finish();
        }
        livingList.clear();
    }

    public static void shutRecordActivity() {
        List<Activity> list = LVDataTransfer.getInstance().getForeverData().stackRecordList;
        for (Activity activity : new ArrayList<>(list)) {
            activity.finish();
        }
        list.clear();
    }
}
