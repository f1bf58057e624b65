package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evernote.android.job.Job;

import io.reactivex.ObservableOnSubscribe;

/**
 * What the host app does for a class reminder: a tip in the app, a click on the reminder dialog,
 * the notification when the job fires in the background, and the next reminder to schedule.
 */
public interface TimerCallBack {

    void onCustomTimeTip(TimeMangerEntity entity);

    void onDialogClick(TimeMangerEntity entity);

    void sendNotification(Job.Params params);

    ObservableOnSubscribe<TimeMangerEntity> getNextJob();
}
