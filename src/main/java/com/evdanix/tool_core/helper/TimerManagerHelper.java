/*
 * Keeps one process-wide, time-ordered list of reminder entities and fires the earliest one.
 * addEntities merges new entities and then calls sortEntities. sortEntities orders the list by
 * notify time (real time minus delayed time), calls removeExpired to drop entries whose notify
 * time has passed on the server clock, and calls scheduleNext. scheduleNext arms one RxJava delay
 * for the head entity and also schedules a background job. When the delay fires, showEntity either
 * hands the entity to the callback or queues a dialog on the top activity, then prunes and
 * reschedules sixty seconds later.
 */
package com.evdanix.tool_core.helper;

import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.puwmanager.PuwManager;
import com.evdanix.puwmanager.PuwPriority;
import com.evdanix.puwmanager.DuiaManagedPuw.DialogLocation;
import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.base.ActivityCallbacks;
import com.evdanix.tool_core.dialog.OpenClassDialog;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evernote.android.job.JobManager;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimerManagerHelper {
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built object.
     */
    private static volatile TimerManagerHelper instance;
    /**
     * Sorted ascending by notify time, so index 0 is always the next entity due. removeExpired
     * replaces this list with a new one instead of changing it in place.
     */
    private volatile List<TimeMangerEntity> timeEntities;
    private TimerCallBack timerCallBack;
    /**
     * The handle of the single pending delay; it is disposed before any new delay is armed, so at
     * most one stays active.
     */
    private Disposable timerDisposable;
    /**
     * Created on first use and reused, so each reminder only resets its text and listener.
     */
    private OpenClassDialog openClassDialog;

    private TimerManagerHelper() {}

    public static TimerManagerHelper getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads both creating one.
        if (instance == null) {
            synchronized (TimerManagerHelper.class) {
                if (instance == null) {
                    instance = new TimerManagerHelper();
                }
            }
        }
        return instance;
    }

    public TimerCallBack getTimerCallBack(){
        return timerCallBack;
    }
    /**
     * 添加时间信息集合
     *
     * @param timeMangerEntities 时间信息的集合
     */
    public void addEntities(@NonNull List<TimeMangerEntity> timeMangerEntities) {
        // On the first call the list is copied whole, including any duplicates inside the argument
        // itself.
        if (timeEntities == null) {
            timeEntities = new ArrayList<>();
            timeEntities.addAll(timeMangerEntities);
        } else {
            if (CommonUtils2.isListNotEmpty(timeMangerEntities)) {
                for (TimeMangerEntity entity : timeMangerEntities) {
                    // Later calls skip entities the list already contains, as decided by the
                    // entity's equals.
                    if (!timeEntities.contains(entity)) {
                        timeEntities.add(entity);
                    }
                }
            }
        }
        // Re-sorting after every merge also prunes expired entries and re-arms the timer for the
        // new head.
        sortEntities();
    }

    /**
     * 进行排序，时间由小到大
     */
    private synchronized void sortEntities() {
        // With nothing left to wait for, the pending delay is cancelled so it cannot fire on an
        // empty list.
        if (timeEntities == null || timeEntities.size() == 0) {
            if (timerDisposable != null) {
                timerDisposable.dispose();
                timerDisposable = null;
            }
            return;
        }
        Collections.sort(timeEntities, new Comparator<TimeMangerEntity>() {
            @Override
            public int compare(TimeMangerEntity t, TimeMangerEntity t1) {
                // A real time of 10:00:00 with a delay of 5 minutes gives a notify time of
                // 9:55:00.
                long t_notifyTime = t.getRealTime() - t.getDelayedTime();
                long t1_notifyTime = t1.getRealTime() - t1.getDelayedTime();
                if (t_notifyTime == t1_notifyTime) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The arguments are reversed, so on equal notify times the entity with the
                        // higher type sorts first.
                        return Integer.compare(t1.getType(), t.getType());
                    } else {
                        // Integer.compare and Long.compare need API 19 (KITKAT). Below that every
                        // pair compares equal, and the stable sort keeps insertion order.
                        return 0;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return Long.compare(t_notifyTime, t1_notifyTime);
                } else {
                    return 0;
                }
            }
        });
        //进行过期事件检测，排序完成以后跟服务器时间对比进行过期时间移除
        removeExpired();
        //开启下一次时间广播
        scheduleNext();
    }

    /**
     * 按最早的事件开启定时，并同时开启一个后台任务
     */
    private void scheduleNext() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        // Only reached with a non-null list, because both callers prune the list first.
        if (timeEntities.size() == 0) {
            return;
        }
        long serverTime = ServerTimeHelper.getServerTime();
        // Times are in milliseconds. A real time of 1,000,000, a server time of 400,000 and a
        // delay of 300,000 give 300,000 ms, which becomes 300 s below. Integer division drops any
        // sub-second part.
        long timeDelay = timeEntities.get(0).getRealTime() - serverTime - timeEntities.get(0).getDelayedTime();
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, timeDelay / 1000, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                timerDisposable = disposable;
            }
        }, new ActivityCallbacks.DelayListener() {
            @Override
            public void onDelay(Long aLong) {
                // Reads the head when the delay fires, not when it was armed.
                showEntity(timeEntities.get(0));
            }
        });
        //同时开始一个后台提示
        CommonUtils2.scheduleTimeJob(timeEntities.get(0), timeDelay + 1000);
    }

    /**
     * 移除过期事件，方便后面事件显示
     */
    private synchronized void removeExpired() {
        if (timeEntities == null || timeEntities.size() == 0) {
            return;
        }
        List<TimeMangerEntity> nEntities = new ArrayList<>();
        int i = 0;
        for (TimeMangerEntity entity : timeEntities) {
            i++;
            // Notify time is still in the future here. Example: if the first entity is expired and
            // the second is not, i goes 1, then 2, then back to 1, and the copy keeps entries from
            // index 1. If all are expired, i equals the size and the list becomes empty.
            if (entity.getRealTime() > ServerTimeHelper.getServerTime() + entity.getDelayedTime()) {
                i--;
                break;
            }
        }
        //把i前面相同的过滤
        nEntities.addAll(timeEntities.subList(i, timeEntities.size()));
        timeEntities = nEntities;
    }

    private void showEntity(TimeMangerEntity entity) {
        // These entities skip the dialog and go only to the callback, if one is set.
        if (entity.isNoShowDialog()) {
            if (instance.timerCallBack != null) {
                timerCallBack.onCustomTimeTip(entity);
            }
            //取消后台任务并清除任务id
            try {
                // Cancels the background job whose id is stored in prefs, then clears the id to 0.
                // Any failure is only logged.
                JobManager.instance().cancel(PrefsHelper.getAppJobId(AppContext.getApplication(), 0));
                PrefsHelper.setAppJobId(AppContext.getApplication(), 0);
            } catch (Exception e) {
                Log.e("LG", "TimerMangerHelper后台任务出错：" + e.getMessage());
            }
        } else {
            TimeMangerEntity finalEntity = entity;
            FragmentActivity activity = TopActivityManager.getInstance().getTopActivity();
            //课程提醒关闭时，不弹出课程类型的提示
            if (activity != null && (PrefsHelper.getAppClassTip(AppContext.getApplication(), true) || entity.getType() != 2)) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(activity.getClass().getSimpleName());

                //在以下页面时不弹窗提示
                if (!"VideoPlayActivity".equals(stringBuffer.toString())
                        && !"RecordPlayActivity".equals(stringBuffer.toString())
                        && !"LivingSDKActivity".equals(stringBuffer.toString())
                        && !"StudentActivity".equals(stringBuffer.toString())) {
                    if (openClassDialog == null) {
                        openClassDialog = OpenClassDialog.create(true, false, Gravity.CENTER, true);
                    }
                    openClassDialog
                            .setTitle(entity.getTitle())
                            .setAction(entity.getAction())
                            .setContentFirst(entity.getContent())
                            .setContentSecond(entity.getShowTime())
                            .setActionListener(new ActivityCallbacks.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (instance.timerCallBack != null) {
                                        timerCallBack.onDialogClick(finalEntity);
                                    }
                                }
                            });
                    // The dialog is queued through PuwManager with the ORDER_ADD_ADDRESS priority
                    // instead of being shown directly, so it takes its turn with other managed
                    // dialogs.
                    PuwManager.getInstance().addDialogFragment(
                            activity.getSupportFragmentManager(),
                            openClassDialog,
                            "",
                            PuwPriority.ORDER_ADD_ADDRESS.getmPriority(),
                            DialogLocation.ANY_WHERE);
                    // The background job is only cancelled when the dialog is actually queued. If
                    // there is no activity, tips are off or the page is excluded, the job stays
                    // scheduled.
                    try {
                        JobManager.instance().cancel(PrefsHelper.getAppJobId(AppContext.getApplication(), 0));
                        PrefsHelper.setAppJobId(AppContext.getApplication(), 0);
                    } catch (Exception e) {
                        Log.e("LG", "TimerMangerHelper后台任务出错：" + e.getMessage());
                    }
                }
            }
        }
        // Runs after both branches. By then the shown entity's notify time is at least sixty
        // seconds past, so removeExpired drops it and scheduleNext arms the next head. new
        // Handler() binds to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //60秒后移除已过期事件，并开启下一次定时
                removeExpired();
                scheduleNext();
            }
        }, 60 * 1000);
    }
}
