/*
 * Registers itself once on the default EventBus; init checks first, so repeated calls do not
 * register it twice. It then logs, on the main thread, the title of the task in each DownloadEvent
 * of type 0. Events that are null, of another type, or without a task are ignored.
 */
package com.evdanix.textdown.listener;

import com.evdanix.textdown.download.courseware.DownloadEvent;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follows the DownloadEvents that TextDownManager posts and records finished courseware tasks.
 */
public class TextDownNotifier {

    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // type 0: a task completed
        if (event != null && event.getType() == 0 && event.getTask() != null) {
            Log.i("TextDown", "courseware downloaded: " + event.getTask().getTitle());
        }
    }
}
