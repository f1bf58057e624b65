/*
 * Runs when a scheduled time job fires: it asks the TimerCallBack held by TimerManagerHelper to
 * send a notification for the job's params. Then, if TopActivityManager's ref count is zero, it
 * fetches the next entry from that callback and schedules it through CommonUtils2. The fetch runs
 * on the io scheduler and the scheduling on the main thread; onRunJob returns SUCCESS without
 * waiting for either.
 */
package com.evdanix.tool_core.job;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.api.TimerCallBack;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ServerTimeHelper;
import com.evdanix.tool_core.helper.TimerManagerHelper;
import com.evdanix.tool_core.helper.TopActivityManager;
import com.evdanix.tool_core.utils.CommonUtils2;
import com.evernote.android.job.Job;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TimeJob extends Job {
    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        TimerCallBack timerCallBack = TimerManagerHelper.getInstance().getTimerCallBack();
        // With no callback registered, the job does nothing and still reports success.
        if (timerCallBack != null) {
            timerCallBack.sendNotification(params);
            if (TopActivityManager.getInstance().getRefCount() == 0) {
                Observable.create(TimerManagerHelper.getInstance().getTimerCallBack().getNextJob())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TimeMangerEntity>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(TimeMangerEntity mangerEntity) {
                                // Each entry emitted by getNextJob is scheduled, so several
                                // emissions schedule several jobs.
                                scheduleEntity(mangerEntity);
                            }

                            public void scheduleEntity(TimeMangerEntity workManager) {
                                if (workManager != null) {
                                    long nextTime = workManager.getRealTime();
                                    long cur_time = ServerTimeHelper.getServerTime();
                                    //默认提前一分钟
                                    long delay = (nextTime - cur_time) - (60 * 1000);
                                    // The delay is measured to one minute before the entry's real
                                    // time: a real time 600000 ms after server time gives a delay
                                    // of 540000 ms, and an entry less than a minute away gives a
                                    // negative delay, which is passed on as it is.
                                    CommonUtils2.scheduleTimeJob(workManager, delay);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
        return Result.SUCCESS;
    }
}
