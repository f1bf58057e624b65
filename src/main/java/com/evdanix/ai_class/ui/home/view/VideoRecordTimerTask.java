/*
 * Runs the given callback once right away and then every second on the Timer thread created in the
 * constructor; cancelling the task stops later runs.
 */
package com.evdanix.ai_class.ui.home.view;

import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordTimerTask extends TimerTask {
    Timer timer;
    IPlayerTimer iPlayerTimer;
    public VideoRecordTimerTask(IPlayerTimer iPlayerTimer) {
        this.iPlayerTimer = iPlayerTimer;
        timer = new Timer();
        timer.schedule(this, 0, 1000);
    }

    @Override
    public void run() {
        iPlayerTimer.setCurrentTime();

    }
}
